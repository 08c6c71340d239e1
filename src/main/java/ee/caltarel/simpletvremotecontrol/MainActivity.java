/*
 * Builds the brand spinner once, then swaps in a new RemoteControlFragment on every brand pick or
 * mode change. Both paths go through onModeChanged, which passes category, group and model as
 * arguments. A spinner position is used directly as the profile group index.
 */
package ee.caltarel.simpletvremotecontrol;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.presets.ProfileConfig;
import app.util.PreferencesStore;
import app.util.RemoteUtils;
import presets.ProfileRepository;

/**
 * Shows the remote of the TV brand picked in the spinner above it, in the mode and model stored
 * for that brand.
 */
public class MainActivity extends AppCompatActivity
        implements RemoteControlFragment.ModeChangeListener, AdapterView.OnItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        List<String> brands = new ArrayList<>();
        // The groups that have profiles, each named by its IR category name without " IR".
        for (int group = 0; ProfileRepository.getProfiles(group) != null; group++) {
            brands.add(RemoteUtils.getCategoryName(ProfileConfig.CATEGORY_OTHERS, group).replace(" IR", ""));
        }
        Spinner spinner = findViewById(R.id.spinnerBrands);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, brands));
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int group, long id) {
        // The spinner also calls this after its first layout, which is how group 0's remote
        // appears at startup.
        onModeChanged(PreferencesStore.getTvCategory(this, group), group, PreferencesStore.getTvModel(this, group));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onModeChanged(int category, int group, int child) {
        Bundle arguments = new Bundle();
        arguments.putInt("category", category);
        arguments.putInt("group", group);
        arguments.putInt("child", child);
        RemoteControlFragment fragment = new RemoteControlFragment();
        fragment.setArguments(arguments);
        // replace drops any previous remote, so each call gets a fresh fragment built only from
        // these arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.remote, fragment).commit();
    }
}
