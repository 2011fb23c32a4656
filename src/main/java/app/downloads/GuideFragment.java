/*
 * Shows a three-step guide with left and right arrows. PreviousStepClickListener and
 * NextStepClickListener move currentStep within 1 to 3, write it to stepText and load
 * stepImageIds[currentStep - 1] into tattooImage through Glide.
 */
package app.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velravik.videodownloadforinsta.R;

public class GuideFragment extends Fragment implements View.OnClickListener {

    public ImageView tattooImage;

    /**
     * One drawable per step, in order; its length of three is the upper bound both arrow listeners
     * hard-code.
     */
    public int[] stepImageIds = new int[]{R.drawable.step01, R.drawable.step02, R.drawable.step03};

    /**
     * Starts at 1, the first step; the index into stepImageIds is currentStep - 1, so step 3 shows
     * step03.
     */
    public int currentStep = 1;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView stepText;

    public GuideFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_guide, container, false);
        tattooImage = (ImageView) view.findViewById(R.id.tatoo_image);
        leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
        rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        stepText = (TextView) view.findViewById(R.id.step);
        leftArrow.setOnClickListener(new PreviousStepClickListener(this));
        rightArrow.setOnClickListener(new NextStepClickListener(this));
        return view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }
}
