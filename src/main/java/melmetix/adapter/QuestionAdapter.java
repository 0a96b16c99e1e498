/*
 * Renders one drawer row per test question from two parallel string arrays, the user's answers and
 * the correct answers, both indexed by question position. Each row shows a numbered label, a
 * selection arrow on the row matching selectedPosition, and an answer icon that shows right or
 * wrong only while showAnswers is on. The two setters only change state; rows pick up the new
 * selection or visibility the next time getView runs for them, for example after
 * notifyDataSetChanged. Inflated rows keep their views, drawables and colors in a
 * QuestionViewHolder, so resources are read once per inflated row.
 */
package melmetix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;

/**
 * Adapter that represents all questions from one test.
 */
public class QuestionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[]       correctAnswers;
    /**
     * One entry per question, and a null entry counts as unanswered. Its length sets the row
     * count, so correctAnswers needs at least as many entries.
     */
    private final String[]       answers;
    private final Context        context;
    private int                  selectedPosition;
    private boolean              showAnswers;

    public QuestionAdapter(Context context, String[] answers,
            String[] correctAnswers, boolean showAnswers) {
        this.selectedPosition = 0;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.answers = answers;
        this.correctAnswers = correctAnswers;
        this.showAnswers = showAnswers;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    
    public void setShowAnswers(boolean b) {
        this.showAnswers = b;
    }

    @Override
    public int getCount() {
        return this.answers.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QuestionViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.list_drawer_question_layout, parent, false);

            holder = new QuestionViewHolder();

            holder.numberView = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.ivSelectionArrow);
            holder.answerSpaceView = (ImageView) convertView
                    .findViewById(R.id.ivAnswerSpace);
            Resources res = context.getResources();
            holder.answerDrawable = res.getDrawable(R.drawable.answer);
            holder.rightAnswerDrawable = res.getDrawable(R.drawable.answer_right);
            holder.wrongAnswerDrawable = res.getDrawable(R.drawable.answer_wrong);
            holder.transparentColor = res.getColor(R.color.transparent);
            holder.roseColor = res.getColor(R.color.my_rose);

            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // Every branch sets both the icon and the typeface, because a recycled row may still show
        // the previous position's state. Unanswered questions, and every question while answers
        // are hidden, get the neutral icon and normal weight.
        if (answers[position] != null && this.showAnswers) {
            holder.numberView.setTypeface(null, Typeface.BOLD);
            if (answers[position].equals(correctAnswers[position])) {
                holder.answerSpaceView.setImageDrawable(holder.rightAnswerDrawable);
            } else {
                holder.answerSpaceView.setImageDrawable(holder.wrongAnswerDrawable);
            }
        } else {
            holder.answerSpaceView.setImageDrawable(holder.answerDrawable);
            holder.numberView.setTypeface(null, Typeface.NORMAL);
        }
        
        // Positions are zero-based, so position 0 is labelled "Fråga 1".
        holder.numberView.setText("Fråga " + String.valueOf(position + 1));

        if (position == this.selectedPosition) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // Stripes rows: even positions are transparent and odd ones rose, so position 0 is plain
        // and position 1 is rose.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(holder.transparentColor);
        } else {
            convertView.setBackgroundColor(holder.roseColor);
        }
        return convertView;
    }

}
