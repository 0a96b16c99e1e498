/*
 * Shows word cards with their front and back text plus favourite and forget toggle buttons, and
 * writes each toggle back to storage. getView binds each Card to a recycled row, sets the button
 * icons from the card's flags, tags both buttons with the row position and shades cards never
 * seen. onClick uses that tag to find the card, flips the matching flag and shows a toast. It then
 * saves the card through WordDatabase.updateWord and calls notifyDataSetChanged, so the icons are
 * redrawn from the new state. The adapter is the click listener of every button it creates.
 */
package melmetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.WordDatabase;

import java.util.List;

/**
 * Adapter that represents a list of words.
 */
public class WordListAdapter extends BaseAdapter implements OnClickListener {

    private final LayoutInflater inflater;
    private final Context        context;
    /**
     * Raw list of Card objects; getView and onClick both cast elements to Card, and onClick
     * changes them in place.
     */
    private final List           words;

    public WordListAdapter(Context context, List words) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return this.words.size();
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
        WordViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.words_list_layout, parent,
                    false);

            holder = new WordViewHolder();

            holder.wordView = (TextView) convertView.findViewById(R.id.tv_word);
            holder.meaningView = (TextView) convertView
                    .findViewById(R.id.tv_word_meaning);
            holder.favButton = (ImageButton) convertView
                    .findViewById(R.id.ibtn_fav);
            // Listeners are attached once per inflated row; the position tag set on each bind
            // tells onClick which card a recycled button belongs to.
            holder.favButton.setOnClickListener(this);
            holder.forgetButton = (ImageButton) convertView
                    .findViewById(R.id.ibtn_forget);
            holder.forgetButton.setOnClickListener(this);
            holder.favOnDrawable = context.getResources().getDrawable(
                    R.drawable.ic_star_on);
            holder.favOffDrawable = context.getResources().getDrawable(
                    R.drawable.ic_star_off);
            holder.forgetOnDrawable = context.getResources().getDrawable(
                    R.drawable.ic_forget_on);
            holder.forgetOffDrawable = context.getResources().getDrawable(
                    R.drawable.ic_forget_off);

            convertView.setTag(holder);
        } else {
            holder = (WordViewHolder) convertView.getTag();
        }

        // Read from the list on every bind rather than kept in the holder, since a recycled row
        // may now show a different position.
        final Card word = (Card) words.get(position);

        holder.wordView.setText(word.getFront());
        holder.meaningView.setText(word.getBack());

        // Initially set drawables for fav and forget button.
        if (word.getIsFavored() == 1) {
            // Set "on" image to fav button..
            holder.favButton.setImageDrawable(holder.favOnDrawable);
        } else {
            // ..otherwise set "off".
            holder.favButton.setImageDrawable(holder.favOffDrawable);
        }
        // Only an isDeleted value of exactly 1 shows the forget icon as on. Any other value shows it
        // off.
        if (word.getIsDeleted() == 1) {
            holder.forgetButton.setImageDrawable(holder.forgetOnDrawable);
        } else {
            holder.forgetButton.setImageDrawable(holder.forgetOffDrawable);
        }

        // Set position as a tag to the two image buttons in order to figure out
        // from which word they have been pressed from.
        holder.favButton.setTag(Integer.valueOf(position));
        holder.forgetButton.setTag(Integer.valueOf(position));

        // The background is set on every bind, so a recycled row never keeps the shade of a
        // previous word.
        if (word.getTotalCount() == 0) {
            // Not seen word. Shadow it.
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.transparent_white));
        } else {
            // Seen word. Use a transparent background.
            convertView.setBackgroundColor((context.getResources().getColor(
                    R.color.transparent)));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the last bind; an index past the list's end throws here.
        final Card word = (Card) words.get((Integer) v.getTag());
        String toast = "";

        switch (v.getId()) {
            // A star button.
            case R.id.ibtn_fav: {
                word.toggleFavored();
                // The message is built after the toggle, so it reports the new state: a card whose
                // isFavored becomes 1 gets the added wording.
                toast = "Ordet \"" + word.getFront() + "\" är "
                        + ((word.getIsFavored() == 1) ? "tillagt i " : "borttaget från ")
                        + "favoriter.";
                break;
            }
            // A cancel button.
            case R.id.ibtn_forget: {
                word.toggleDeleted();
                toast = "Ordet \"" + word.getFront() + "\" är "
                        + ((word.getIsDeleted() == 1) ? "borttaget. " : "återställt. ");
                break;
            }
        }

        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        // Saving comes after the in-memory flip, so the Card handed to the database already
        // carries the new flag value.
        WordDatabase.getInstance(context).updateWord(word);
        // Update the UI.
        notifyDataSetChanged();
    }

}
