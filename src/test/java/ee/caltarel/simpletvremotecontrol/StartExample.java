/*
 * Builds MainActivity the same way the tests do, then prints the selected brand, the mode button's
 * label, and the label of each visible child of the remote fragment's root view.
 */
package ee.caltarel.simpletvremotecontrol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches MainActivity under Robolectric and prints what its screen shows.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Brand: " + ((Spinner) activity.findViewById(R.id.spinnerBrands)).getSelectedItem());
        System.out.println("Mode button: " + ((Button) activity.findViewById(R.id.buttonMode)).getText());
        // The remote container's first child is the fragment's root layout, and its direct
        // children are taken as the keys.
        ViewGroup remote = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.remote)).getChildAt(0);
        StringBuilder buttons = new StringBuilder("Buttons:");
        for (int i = 0; i < remote.getChildCount(); i++) {
            View button = remote.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                // The cast assumes every visible direct child is a Button; any other view type
                // throws ClassCastException.
                buttons.append(" [").append(((Button) button).getText()).append("]");
            }
        }
        System.out.println(buttons);
    }
}
