/*
 * Advances the guide one step and shows that step's image.
 */
package app.downloads;

import android.view.View;

import com.bumptech.glide.Glide;

public class NextStepClickListener implements View.OnClickListener {
    public final GuideFragment guide;

    public NextStepClickListener(GuideFragment guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View view) {
        // From step 2 it moves to 3 and loads stepImageIds[2]; at step 3 the tap does nothing.
        if (guide.currentStep >= 0 && guide.currentStep < 3) {
            guide.currentStep++;
            guide.stepText.setText("Step \n" + guide.currentStep);
            Glide.with(guide.getActivity()).load(guide.stepImageIds[guide.currentStep - 1]).into(guide.tattooImage);
        }
    }
}
