/*
 * Binds a list of admission entries to rows of list_layout_admissions, one row per list element.
 * getView inflates a row only when it is given no recycled view. It caches the row's five text
 * views in an AdmissionViewHolder stored as the view's tag, and on every call fills them from the
 * Answers object at that position. The list is held by reference, so its size at each getCount
 * call decides how many rows exist.
 */
package melmetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.Answers;

import java.util.List;

public class AdmissionListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Raw list; every element must be an Answers instance, since getView casts it without a check.
     */
    private final List           admissions;

    public AdmissionListAdapter(Context context, List admissions) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.admissions = admissions;
    }

    @Override
    public int getCount() {
        return this.admissions.size();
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

        AdmissionViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_layout_admissions,
                    parent, false);
            holder = new AdmissionViewHolder();

            holder.universityView = (TextView) convertView
                    .findViewById(R.id.tv_univercity);
            holder.educationNameView = (TextView) convertView
                    .findViewById(R.id.tv_education_name);
            holder.biView = (TextView) convertView.findViewById(R.id.tv_bi);
            holder.biiView = (TextView) convertView.findViewById(R.id.tv_bii);
            holder.hpView = (TextView) convertView.findViewById(R.id.tv_hp);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the inflate branch, so the view
            // lookups are skipped.
            holder = (AdmissionViewHolder) convertView.getTag();
        }

        final Answers admission = (Answers) admissions.get(position);

        holder.universityView.setText(admission.getUniversity());
        holder.educationNameView.setText(admission.getEducationName());
        holder.biView.setText(admission.getBi());
        holder.biiView.setText(admission.getBii());
        holder.hpView.setText(admission.getHp());

        return convertView;
    }

}
