/*
 * Sizes a popup made of a container, a poster image and a close button to fit the current window.
 * It first looks up the three views and shows or hides the close button. It then measures the
 * root, falling back to display metrics before the first layout pass. A boolean resource chooses
 * between a club style, which sets only the container width and poster height, and a default
 * style, which resizes all three views around a fixed poster aspect ratio in separate landscape
 * and portrait branches. Both sizing paths end by requesting layout on all three views.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hy.stvideo.R;
import com.dorvetor.tybase.utils.AppExtKt;

/**
 * 游客高清版位布局。
 */
public abstract class GuestHdLayoutHelper
{
    /**
     * 按当前窗口尺寸计算弹窗、图片和关闭按钮的布局。
     * showClose 控制是否显示关闭按钮。
     */
    public static void applyGuestHdLayout(Context context, View rootView, boolean showClose)
    {
        //contentView：整个版位弹窗的外层容器。
        ViewGroup contentView = rootView.findViewById(R.id.layoutGuestHdContent);
        //posterView：版位图片。
        ImageView posterView = rootView.findViewById(R.id.ivGuestHdPoster);
        View closeView = rootView.findViewById(R.id.tvGuestHdClose);
        // If any of the three views is missing from rootView, the method does nothing at all, not
        // even the visibility change.
        if (contentView == null || posterView == null || closeView == null)
        {
            return;
        }
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A root that has not been laid out yet reports 0, so the full display width and height
        // are used instead.
        int rootWidth = rootView.getWidth() > 0 ? rootView.getWidth() : metrics.widthPixels;
        int rootHeight = rootView.getHeight() > 0 ? rootView.getHeight() : metrics.heightPixels;
        // Either a wider-than-tall root or a landscape configuration alone is enough to take the
        // landscape sizes.
        boolean landscape = rootWidth > rootHeight || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (context.getResources().getBoolean(R.bool.live_guest_prompt_club_style))
        {
            // 俱乐部样式：按窗口宽度限定弹窗宽度，海报高度按比例夹在上下限之间。
            int margin = landscape ? AppExtKt.getDp(Math.max(20, 16 + 4)) : AppExtKt.getDp(16);
            // Math.max(20, 16 + 4) is 20, so the margins are 20 dp per side in landscape and 16 dp
            // in portrait. maxWidth is what remains between them, floored at 0.
            int maxWidth = Math.max(0, rootWidth - margin * 2);
            // Example in portrait with a root 360 dp wide: 0.86 × 360 ≈ 309 dp, which is under the
            // 340 dp cap and the 328 dp maxWidth and above the 260 dp floor, so about 309 dp is
            // used.
            int targetWidth = landscape
                    ? Math.min(AppExtKt.getDp(360), (int) (rootWidth * 0.48f))
                    : Math.min(AppExtKt.getDp(340), (int) (rootWidth * 0.86f));
            targetWidth = Math.min(targetWidth, maxWidth);
            // The 260 dp floor is itself capped at maxWidth, so on a narrow window the width never
            // exceeds the space between the margins.
            targetWidth = Math.max(Math.min(AppExtKt.getDp(260), maxWidth), targetWidth);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            contentView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams posterLayoutParams = posterView.getLayoutParams();
            // The landscape height is 28% of the root height, clamped to 78–112 dp. The portrait
            // height is half the chosen width, clamped to 128–168 dp; a width of 309 dp gives 154
            // dp.
            int posterHeight = landscape
                    ? RangeUtils.clamp((int) (rootHeight * 0.28f), AppExtKt.getDp(78), AppExtKt.getDp(112))
                    : RangeUtils.clamp((int) (targetWidth * 0.50f), AppExtKt.getDp(128), AppExtKt.getDp(168));
            posterLayoutParams.height = posterHeight;
            posterView.setLayoutParams(posterLayoutParams);
            // The poster keeps its width but gets a fixed height, so CENTER_CROP fills that box
            // and crops the image instead of leaving bars.
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentView.requestLayout();
            posterView.requestLayout();
            closeView.requestLayout();
            return;
        }

        // The default style sizes only a FrameLayout container. Any other container type gets no
        // sizing and no layout request, only the visibility change above.
        if (contentView instanceof FrameLayout)
        {
            FrameLayout frameLayout = (FrameLayout) contentView;
            if (landscape)
            {
                // The padding is the smaller of 24 dp and 5% of the root width.
                int screenPadding = Math.min(AppExtKt.getDp(24), rootWidth / 20);
                int closeButtonSize = AppExtKt.getDp(28);
                int gap = AppExtKt.getDp(14);
                // This is the height left for the poster after padding, the close button and the
                // gap. It is never below min(180 dp, rootHeight), so on very short windows the
                // popup can overflow the padding.
                int availableHeight = Math.max(rootHeight - screenPadding * 2 - closeButtonSize - gap, Math.min(AppExtKt.getDp(180), rootHeight));
                // This resolves to the padded width capped at 360 dp.
                int targetWidth = Math.max(Math.min(rootWidth - screenPadding * 2, AppExtKt.getDp(360)), Math.min(AppExtKt.getDp(220), rootWidth - screenPadding * 2));
                int targetHeight = Math.min(availableHeight, AppExtKt.getDp(383));
                // posterRatio is width divided by height. One axis is shrunk so that the poster
                // box keeps this ratio.
                float posterRatio = 0.7273f;
                // Example: width 360 and height 300 give 300 × 0.7273 ≈ 218, which is not above
                // 360, so the width narrows to 218 and the height stays 300.
                if ((int) (targetHeight * posterRatio) > targetWidth)
                {
                    targetHeight = (int) (targetWidth / posterRatio);
                }
                else
                {
                    targetWidth = (int) (targetHeight * posterRatio);
                }

                // The container is taller than the poster by the close button plus the gap, which
                // reserves a row above the poster for the button.
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                        targetWidth,
                        targetHeight + closeButtonSize + gap,
                        Gravity.CENTER
                );
                frameLayout.setLayoutParams(rootParams);

                FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(
                        targetWidth,
                        targetHeight,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL
                );
                // The top margin pushes the poster below the close-button row.
                posterParams.topMargin = closeButtonSize + gap;
                // With adjustViewBounds off, the explicit size holds, and FIT_CENTER letterboxes
                // any image whose ratio differs from the box.
                posterView.setAdjustViewBounds(false);
                posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                posterView.setLayoutParams(posterParams);

                // 关闭按钮固定在外层容器右上角。
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                        closeButtonSize,
                        closeButtonSize,
                        Gravity.TOP | Gravity.END
                );
                closeParams.topMargin = 0;
                closeParams.setMarginEnd(0);
                closeView.setLayoutParams(closeParams);
            }
            else
            {
                int closeButtonSize = AppExtKt.getDp(28);
                int gap = AppExtKt.getDp(14);
                // The width is 71% of the root width capped at 320 dp, then raised to at least
                // min(240 dp, rootWidth − 32 dp).
                int targetWidth = Math.min((int) (rootWidth * 0.71f), AppExtKt.getDp(320));
                targetWidth = Math.max(Math.min(AppExtKt.getDp(240), rootWidth - AppExtKt.getDp(32)), targetWidth);
                float posterRatio = 0.7273f;
                // 72 dp of vertical space is held back besides the button and gap, with a floor of
                // min(180 dp, rootHeight).
                int availableHeight = Math.max(rootHeight - AppExtKt.getDp(72) - closeButtonSize - gap, Math.min(AppExtKt.getDp(180), rootHeight));
                int targetHeight = Math.min(AppExtKt.getDp(383), availableHeight);
                // Here the width drives the fit. Example: width 320 needs 320 / 0.7273 ≈ 439,
                // which is above the 383 dp cap, so the width becomes 383 × 0.7273 ≈ 278 and the
                // height stays 383.
                if ((int) (targetWidth / posterRatio) > targetHeight)
                {
                    targetWidth = (int) (targetHeight * posterRatio);
                }
                else
                {
                    targetHeight = (int) (targetWidth / posterRatio);
                }
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                        targetWidth,
                        targetHeight + closeButtonSize + gap,
                        Gravity.CENTER
                );
                frameLayout.setLayoutParams(rootParams);

                FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(
                        targetWidth,
                        targetHeight,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL
                );
                posterParams.topMargin = closeButtonSize + gap;
                posterView.setAdjustViewBounds(false);
                posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                posterView.setLayoutParams(posterParams);

                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                        closeButtonSize,
                        closeButtonSize,
                        Gravity.TOP | Gravity.END
                );
                closeParams.topMargin = 0;
                closeParams.setMarginEnd(0);
                closeView.setLayoutParams(closeParams);
            }

            // These requests run only on the FrameLayout path; the club-style path issues its own
            // requests before it returns.
            contentView.requestLayout();
            posterView.requestLayout();
            closeView.requestLayout();
        }
    }

}
