/*
 * Applies one of four ViewPager page animations chosen at construction; transformPage computes
 * alpha, scale and horizontal translation for the chosen type, and positions outside a type's
 * range get opaque, full size and no offset.
 */
package melmetix.pagetransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Class responsible for creating new effects on the view, based on
 * the preferred animation effect.
 */
public class PagerTransformer implements ViewPager.PageTransformer {

    private final TransformType type;

    public PagerTransformer(TransformType type) {
        this.type = type;
    }

    @Override
    public void transformPage(View page, float position) {
        float alpha = 1;
        float scale = 1;
        float translation = 0;

        switch (type) {
            case FLOW:
                // only the rotation changes, the other properties are left as they are
                page.setRotationY(position * -30);
                return;

            case DEPTH:
                // At 0.5: alpha 0.5, scale 0.875, translation minus half the width, which offsets
                // the page's own slide so it fades in place.
                if(position > 0 && position < 1) {
                    alpha = 1 - position;
                    scale = 0.75f + (1 - Math.abs(position)) * 0.25f;
                    translation = page.getWidth() * -position;
                } else {
                    alpha = 1;
                }

                break;
            case SLIDE_OVER:
                if(position < 0 && position > -1) {
                   // At -0.5: scale 0.925, alpha 0.5, shifted right by half the width.
                   scale = 0.85f + (Math.abs(Math.abs(position) - 1)) * (1 - 0.85f);
                   alpha = Math.max(0.35f, 1 - Math.abs(position));

                   float delta = -page.getWidth() * position;
                   translation = delta > -page.getWidth() ? delta : 0f;
                } else {
                    alpha = 1;
                }
                break;

            case ZOOM:
                if(position >= -1 && position <= 1) {
                    // At 0.1: scale 0.9 and alpha about 0.67; scale bottoms out at 0.85, where
                    // alpha is 0.5.
                    scale = Math.max(.85f, 1 - Math.abs(position));
                    float vertMargin = page.getHeight() * (1 - scale) / 2;
                    float horMargin = page.getWidth() * (1 - scale) / 2;
                    translation = (position < 0) ? (horMargin - vertMargin / 2) :
                            (-horMargin + vertMargin / 2);
                    alpha = 0.5f + (scale - 0.85f) / (1 - 0.85f) * (1 - 0.5f);
                } else {
                    alpha = 1;
                }

                break;
        }
        page.setAlpha(alpha);
        page.setTranslationX(translation);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
