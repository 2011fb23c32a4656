/*
 * Moves the guide back one step and shows that step's image.
 */
package app.downloads;

import android.view.View;

import com.bumptech.glide.Glide;

public class PreviousStepClickListener implements View.OnClickListener {
    public final GuideFragment guide;

    public PreviousStepClickListener(GuideFragment guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View view) {
        // From step 2 it moves to 1 and loads stepImageIds[0]; at step 1 the tap does nothing.
        if (guide.currentStep > 1 && guide.currentStep <= 3) {
            guide.currentStep--;
            guide.stepText.setText("Step \n" + guide.currentStep);
            Glide.with(guide.getActivity()).load(guide.stepImageIds[guide.currentStep - 1]).into(guide.tattooImage);
        }
    }
}
