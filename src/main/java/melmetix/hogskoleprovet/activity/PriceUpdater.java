/*
 * Runs on the UI thread and appends a space and the fetched price to the full-version text view,
 * which it reaches through the fetcher's activity. Each run appends again, so two runs show the
 * price twice.
 */
package melmetix.hogskoleprovet.activity;

import android.widget.TextView;

import melmetix.storage.SessionStore;
import melmetix.hogskoleprovet.R;

class PriceUpdater implements Runnable {
    final PriceFetcher fetcher;
    final SessionStore price;

    PriceUpdater(PriceFetcher fetcher, SessionStore price) {
        this.fetcher = fetcher;
        this.price = price;
    }

    @Override
    public void run() {
        TextView tvFullVersionPR = (TextView) this.fetcher.activity.activity.findViewById(R.id.tvFullVersionPR);
        tvFullVersionPR.setText(tvFullVersionPR.getText() + " " + price.getBanner());
    }
}
