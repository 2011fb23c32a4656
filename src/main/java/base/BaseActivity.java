package base;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's AppCompatActivity. Back goes through the activity's dispatcher, so with no callback
 * registered it closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    public final OnBackPressedDispatcher backPressedDispatcher = getOnBackPressedDispatcher();
}
