/*
 * Lists the tip titles of one test in a drawer, numbering each row from 1 and marking the row at
 * selectedPosition with an arrow. Rows alternate between transparent and rose backgrounds. When
 * strikeThrough is set, every tip except the first and last is drawn struck through.
 * setSelectedPosition only stores the index, so the arrow moves when rows are rebound. Inflated
 * rows keep their views and colors in a TipsViewHolder tag.
 */
package melmetix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;

/**
 * Adapter that represents all tips from one test.
 */
public class TipsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[]       tips;
    private final Context        context;
    private final boolean        strikeThrough;
    /**
     * Starts at 0, so the first tip is marked until setSelectedPosition is called.
     */
    private int                  selectedPosition;

    public TipsAdapter(Context context, String[] tips, boolean strikeThrough) {
        this.selectedPosition = 0;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.tips = tips;
        this.strikeThrough = strikeThrough;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return this.tips.length;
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

        TipsViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.list_drawer_tips_titles_layout, parent, false);

            holder = new TipsViewHolder();

            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.ivSelectionArrow);
            Resources res = context.getResources();
            holder.transparentColor = res.getColor(R.color.transparent);
            holder.roseColor = res.getColor(R.color.my_rose);

            convertView.setTag(holder);
        } else {
            holder = (TipsViewHolder) convertView.getTag();
        }

        if (position == this.selectedPosition) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // Even positions get the transparent color and odd ones rose, so the first row is plain.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(holder.transparentColor);
        } else {
            convertView.setBackgroundColor(holder.roseColor);
        }

        // For example, the tip at position 2 is prefixed with "3. ".
        holder.tipView.setText(String.valueOf(position + 1) + ". "
                + this.tips[position]);
        // The strike flag is cleared first because a recycled row may carry it from another
        // position; only then is it added back where due.
        holder.tipView.setPaintFlags(holder.tipView.getPaintFlags()
                & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // With five tips and strikeThrough set, positions 1 to 3 are struck, while 0 and 4 stay
        // plain.
        if (this.strikeThrough && position != 0 && position != this.getCount() - 1) {
            holder.tipView.setPaintFlags(holder.tipView.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }
}
