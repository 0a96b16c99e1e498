/*
 * Fills a grid with one tile per CardScheduler level, showing the level number and, on two
 * buttons, how many cards its LEARN and REVIEW queues hold. When locked is true, tiles from the
 * third position on are dimmed and lose their click listeners, while open tiles route both buttons
 * to this adapter's onClick. onClick reads the level index from the button's tag and plays a short
 * scale animation if the chosen queue is non-empty. ClearAnimationRunnable clears that animation
 * after one second, and the mode and index go to the hosting RepetitionActivity's startTest.
 */
package melmetix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.activity.RepetitionActivity;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.data.CardScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the grid view that shows available levels.
 */
public class RepetitionAdapter extends BaseAdapter implements OnClickListener {

    private final RepetitionActivity activity;
    private final List               levels;
    private final boolean            locked;
    private final LayoutInflater     inflater;

    /**
     * Constructor.
     * 
     * @param activity The RepetitionActivity that hosts the RepetitionFragment
     *            which is using this adapter.
     * @param levels A list of all available levels.
     * @param locked Whether the levels after the second one are locked.
     */
    public RepetitionAdapter(Activity activity, List levels, boolean locked) {
        if (levels != null) {
            this.levels = levels;
        } else {
            this.levels = new ArrayList();
        }

        this.locked = locked;
        // The cast requires the passed activity to be a RepetitionActivity; any other Activity
        // throws ClassCastException here.
        this.activity = (RepetitionActivity) activity;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CardScheduler getLevel(int index) {
        // Elements are cast to CardScheduler, so the levels list may hold only those; an index
        // outside the list throws.
        return (CardScheduler) levels.get(index);
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RepetitionViewHolder holder = new RepetitionViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_level, parent,
                    false);
            holder.learnButton = (Button) convertView
                    .findViewById(R.id.btn_learn_new_words);
            holder.reviewButton = (Button) convertView
                    .findViewById(R.id.btn_review_old_words);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_title_level);
            Resources res = activity.getResources();
            holder.normalBackground = ResourcesCompat.getDrawable(res, R.drawable.grid_view_white, null);
            holder.shadowedBackground = ResourcesCompat.getDrawable(res, R.drawable.grid_view_shadowed,
                    null);
            holder.goDrawable = ResourcesCompat.getDrawable(res, R.drawable.level_go, null);
            holder.stopDrawable = ResourcesCompat.getDrawable(res, R.drawable.level_stop, null);

            convertView.setTag(holder);
        } else {
            holder = (RepetitionViewHolder) convertView.getTag();
        }

        // position > 1 leaves indices 0 and 1 open, so with locked set only levels 1 and 2 can be
        // started.
        if (locked && position > 1) {
            // This level is locked.
            convertView.setBackgroundDrawable(holder.shadowedBackground);
            // Removing the listeners matters on recycled tiles, which may still carry this adapter
            // from an open level.
            holder.learnButton.setOnClickListener(null);
            holder.reviewButton.setOnClickListener(null);
            convertView.setAlpha(0.5F);
        } else {
            convertView.setBackgroundDrawable(holder.normalBackground);
            convertView.setAlpha(1.0F);
            holder.learnButton.setOnClickListener(this);
            holder.reviewButton.setOnClickListener(this);
            // Create tags to preserve level and button ordering even after
            // resuming fragment.
            holder.learnButton.setTag(Integer.valueOf(position));
            holder.reviewButton.setTag(Integer.valueOf(position));
        }
        CardScheduler level = (CardScheduler) levels.get(position);

        holder.titleView.setText("Nivå " + (position + 1));
        // Counts are recomputed on every bind by asking the level for each queue, so tiles show
        // current sizes once the grid is redrawn.
        holder.learnButton.setText(level.queueFor(QuestionFilter.LEARN).size() + " ord");
        holder.reviewButton.setText(level.queueFor(QuestionFilter.REVIEW).size()
                + " ord");

        return convertView;
    }

    @Override
    public void onClick(View v) {
        QuestionFilter mode = QuestionFilter.LEARN;
        // Any view id other than the two button ids keeps the LEARN default.
        switch (v.getId()) {
            case R.id.btn_learn_new_words: {
                mode = QuestionFilter.LEARN;
                break;
            }
            case R.id.btn_review_old_words: {
                mode = QuestionFilter.REVIEW;
                break;
            }
        }

        // The level index was set as the view's tag in getView.
        int levelIndex = (Integer) v.getTag();
        
        // startTest below runs whether or not the queue has cards; only the animation depends on
        // the count.
        if (((CardScheduler) levels.get(levelIndex)).queueFor(mode).size() > 0) {
            // Play animation only when there are words to be shown.
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
            // Clears the animation after 1000 ms so the button does not keep it once the scale has
            // played.
            v.postDelayed(new ClearAnimationRunnable(this, v), 1000);
        }
        activity.startTest(mode, levelIndex);
    }
}
