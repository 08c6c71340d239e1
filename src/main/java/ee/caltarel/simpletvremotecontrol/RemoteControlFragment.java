/*
 * Drives a TV remote-control screen that sends each button press either as an infrared code or as
 * a key code over the local network. The arguments category, group and child select the path.
 * onCreateView inflates the layout and registers the fragment as click listener. onActivityCreated
 * then either loads an IR profile into commandCodes or, for group 0, fills lanKeyCodes and starts
 * a discovery task whose address feeds a background connect that stores the shared connection.
 * onClick routes each press to the IR sender or to SendKeyTask, the mode button and settings
 * dialog report changes to the host through ModeChangeListener, and onDestroy disconnects.
 */
package ee.caltarel.simpletvremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.presets.Profile;
import app.presets.ProfileConfig;
import presets.ProfileRepository;

import app.util.PreferencesStore;
import app.util.RemoteUtils;

import evvirel.RemoteController;
import evvirel.RemoteFactory;
import evvirel.SsdpDiscoveryTask;

public class RemoteControlFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set from the arguments in onActivityCreated and flipped between CATEGORY_SAMSUNG and
	 * CATEGORY_OTHERS by the mode button; onClick reads it to choose IR or LAN sending.
	 */
	int category;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		category = getArguments().getInt("category");
		// modeButton is already bound here because onCreateView runs before onActivityCreated in
		// the fragment lifecycle.
		if (category == ProfileConfig.CATEGORY_SAMSUNG) {
			modeButton.setText(R.string.mode_info_lan);
		} else {
			modeButton.setText(R.string.mode_info_ir);
		}
		group = getArguments().getInt("group");
        // Persists the category for this group, the same write onClick makes when the mode is
        // toggled.
        PreferencesStore.setTvCategory(getActivity(), group, category);
		child = getArguments().getInt("child");

		// IR profiles are loaded only in CATEGORY_OTHERS. commandCodes and tvModel stay null in any
		// other category.
		if (category == ProfileConfig.CATEGORY_OTHERS) {
			loadRemoteModel(group, child);
		} else {
			if (group == 0) { //LAN mode
				populateLanKeys();
				// Discovery runs first, and only an address it yields starts the connect task,
				// which keeps the blocking connect off the UI thread. With no address, connection
				// stays null and later presses show the connection toast from SendKeyTask.
				new SsdpDiscoveryTask() {
					@Override
					protected void onPostExecute(InetAddress address) {
						if (address != null) {
							final String ip = address.getHostAddress();
							AsyncTask<Void, Void, Boolean> connectTask = new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(Void... arg0) {
									return connect(ip);
								}
								@Override
								protected void onPostExecute(Boolean connected) {
									// connect(ip) is true when it connected, so it failed when false.
									connectFailed = !connected;
								}
							};
							connectTask.execute();
						}
					}
				}.execute();
			}
		}

		// INVISIBLE keeps the hidden buttons' space in the layout.
		if (PreferencesStore.isModeHidden(getActivity(), group)) {
			modeButton.setVisibility(View.INVISIBLE);
		}
		if (PreferencesStore.isInfoHidden(getActivity(), group)) {
			helpButton.setVisibility(View.INVISIBLE);
		}
		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), RemoteUtils.getCategoryName(category, group), null);

		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
	}

	/**
	 * Maps a button's view id to the IR code of the loaded profile, so onClick can look up the
	 * pressed view directly.
	 */
	SparseArray<String> commandCodes;
	Button infoButton;
	Button guideButton;
	Button exitButton;
	Button smartButton;
	Button hdmiButton;
	Button modeButton;
	Button helpButton;
	int group;
	int child;
	Profile tvModel;
	/**
	 * The hosting activity, cast in onAttach; it receives mode and model changes.
	 */
	ModeChangeListener modeListener;
	private ShareActionProvider shareProvider;

	private FirebaseAnalytics analytics;

	public interface ModeChangeListener {
		void onModeChanged(int category, int group, int child);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Failing at attach time reports a host without ModeChangeListener with a clear
			// message instead of a later failure at onModeChanged.
			modeListener = (ModeChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onModeChanged");
		}

	}

	@Override
	/**
	 * 
	 * Mode change performed right here. Callback called to get new fragment 
	 */
	public void onClick(View view) {
		// Only groups 0 and 1 have two modes; in any other group the mode button falls into the
		// empty branch below. The new category is saved before the host is told.
		if (view.getId() == modeButton.getId() && (group == 0 || group == 1)) {
			if (category == ProfileConfig.CATEGORY_SAMSUNG) {
				category = ProfileConfig.CATEGORY_OTHERS;
			} else {
				category = ProfileConfig.CATEGORY_SAMSUNG;
			}
			PreferencesStore.setTvCategory(getActivity(), group, category);
			modeListener.onModeChanged(category, group, child);
		} else if (view.getId() == modeButton.getId()) {
			//Do nothing
		} else if (view.getId() == helpButton.getId()) {
			showHelpDialog();
		} else {
			// Every command press vibrates for 250 ms, even where nothing is sent, for example in
			// category SAMSUNG with group 1.
			Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(250);
			// commandCodes is only built by loadRemoteModel, which runs only in CATEGORY_OTHERS.
			if (category == ProfileConfig.CATEGORY_OTHERS) {
				RemoteUtils.sendIrCode(getActivity(), commandCodes.get(view.getId()));
			} else {
				// Example: group 0, category SAMSUNG, Vol+ pressed: lanKeyCodes gives 7, it is
				// boxed to {7}, and SendKeyTask unboxes it and sends [7]. Other groups in this
				// category send nothing.
				if (group == 0) {
					Integer[] arr = toBoxedArray(new int[] {
			        		lanKeyCodes.get(view.getId()),
			        	});
					new SendKeyTask().execute(arr);
				}
			}
		}

	}

	/**
	 * Built only for group 0 outside CATEGORY_OTHERS; null in every other case.
	 */
	SparseArray<Integer> lanKeyCodes;

	// key codes sent to the TV over LAN, by button
	private void populateLanKeys() {
		// Has an entry for each button onCreateView registers except mode and help, which onClick
		// handles before any lookup.
		lanKeyCodes = new SparseArray<>();
		lanKeyCodes.put(R.id.buttonPower, 2);
		lanKeyCodes.put(R.id.buttonVolMinus, 11);
		lanKeyCodes.put(R.id.buttonVolPlus, 7);
		lanKeyCodes.put(R.id.buttonVolMute, 15);
		lanKeyCodes.put(R.id.buttonNr0, 17);
		lanKeyCodes.put(R.id.buttonNr1, 4);
		lanKeyCodes.put(R.id.buttonNr2, 5);
		lanKeyCodes.put(R.id.buttonNr3, 6);
		lanKeyCodes.put(R.id.buttonNr4, 8);
		lanKeyCodes.put(R.id.buttonNr5, 9);
		lanKeyCodes.put(R.id.buttonNr6, 10);
		lanKeyCodes.put(R.id.buttonNr7, 12);
		lanKeyCodes.put(R.id.buttonNr8, 13);
		lanKeyCodes.put(R.id.buttonNr9, 14);
		lanKeyCodes.put(R.id.buttonChannelMinus, 16);
		lanKeyCodes.put(R.id.buttonChannelPlus, 18);
		lanKeyCodes.put(R.id.buttonOk, 104);
		lanKeyCodes.put(R.id.buttonRight, 98);
		lanKeyCodes.put(R.id.buttonLeft, 101);
		lanKeyCodes.put(R.id.buttonUp, 96);
		lanKeyCodes.put(R.id.buttonDown, 97);
		lanKeyCodes.put(R.id.buttonMenu, 26);
		lanKeyCodes.put(R.id.buttonInfo, 31);
		lanKeyCodes.put(R.id.buttonGuide, 79);
		lanKeyCodes.put(R.id.buttonExit, 45);
		lanKeyCodes.put(R.id.buttonSmart, 147);
		lanKeyCodes.put(R.id.buttonHdmi, 233);
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the arguments into locals because the fields are only filled later in
		// onActivityCreated.
		int category = getArguments().getInt("category");
		int group = getArguments().getInt("group");
		View rootView;
		if (category == ProfileConfig.CATEGORY_SAMSUNG && group == 1) { //Limited LG mode
			// This layout registers only the shared buttons below, so infoButton, guideButton,
			// smartButton and hdmiButton stay null.
			rootView = inflater.inflate(R.layout.tv_lg, container, false);
		} else {
			rootView = inflater.inflate(R.layout.tv, container, false);

			rootView.findViewById(R.id.buttonNr0).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr1).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr2).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr3).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr4).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr5).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr6).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr7).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr8).setOnClickListener(this);
			rootView.findViewById(R.id.buttonNr9).setOnClickListener(this);
			rootView.findViewById(R.id.buttonVolMute).setOnClickListener(this);
			infoButton = rootView.findViewById(R.id.buttonInfo);
			infoButton.setOnClickListener(this);
			guideButton = rootView.findViewById(R.id.buttonGuide);
			guideButton.setOnClickListener(this);
			smartButton = rootView.findViewById(R.id.buttonSmart);
			smartButton.setOnClickListener(this);
			hdmiButton = rootView.findViewById(R.id.buttonHdmi);
			hdmiButton.setOnClickListener(this);
		}
		// Buttons present in both layouts.
		rootView.findViewById(R.id.buttonPower).setOnClickListener(this);
		rootView.findViewById(R.id.buttonVolPlus).setOnClickListener(this);
		rootView.findViewById(R.id.buttonVolMinus).setOnClickListener(this);
		rootView.findViewById(R.id.buttonChannelPlus).setOnClickListener(this);
		rootView.findViewById(R.id.buttonChannelMinus).setOnClickListener(this);
		rootView.findViewById(R.id.buttonOk).setOnClickListener(this);
		rootView.findViewById(R.id.buttonLeft).setOnClickListener(this);
		rootView.findViewById(R.id.buttonRight).setOnClickListener(this);
		rootView.findViewById(R.id.buttonUp).setOnClickListener(this);
		rootView.findViewById(R.id.buttonDown).setOnClickListener(this);
		rootView.findViewById(R.id.buttonMenu).setOnClickListener(this);
		exitButton = rootView.findViewById(R.id.buttonExit);
		exitButton.setOnClickListener(this);
		modeButton = rootView.findViewById(R.id.buttonMode);
		modeButton.setOnClickListener(this);
		helpButton = rootView.findViewById(R.id.buttonHelp);
		helpButton.setOnClickListener(this);
		return rootView;

	}

	/**
	 * Relies on onCreateView having bound the info, guide, exit, smart and hdmi buttons. That
	 * happens with the tv layout, which is used whenever category is not
	 * ProfileConfig.CATEGORY_SAMSUNG with group 1.
	 */
	public void loadRemoteModel(int group, int child) {
		// The table is rebuilt from the profile picked by group and child, each code stored as the
		// profile gives it.
		tvModel = ProfileRepository.getProfile(group, child);

		commandCodes = new SparseArray<>();
		commandCodes.put(R.id.buttonPower, tvModel.powerCode);
		commandCodes.put(R.id.buttonVolMinus, tvModel.volumeMinusCode);
		commandCodes.put(R.id.buttonVolPlus, tvModel.volumePlusCode);
		commandCodes.put(R.id.buttonVolMute, tvModel.muteCode);
		commandCodes.put(R.id.buttonNr0, tvModel.digit0Code);
		commandCodes.put(R.id.buttonNr1, tvModel.digit1Code);
		commandCodes.put(R.id.buttonNr2, tvModel.digit2Code);
		commandCodes.put(R.id.buttonNr3, tvModel.digit3Code);
		commandCodes.put(R.id.buttonNr4, tvModel.digit4Code);
		commandCodes.put(R.id.buttonNr5, tvModel.digit5Code);
		commandCodes.put(R.id.buttonNr6, tvModel.digit6Code);
		commandCodes.put(R.id.buttonNr7, tvModel.digit7Code);
		commandCodes.put(R.id.buttonNr8, tvModel.digit8Code);
		commandCodes.put(R.id.buttonNr9, tvModel.digit9Code);
		commandCodes.put(R.id.buttonChannelMinus, tvModel.channelMinusCode);
		commandCodes.put(R.id.buttonChannelPlus, tvModel.channelPlusCode);
		commandCodes.put(R.id.buttonOk, tvModel.okCode);
		commandCodes.put(R.id.buttonRight, tvModel.rightCode);
		commandCodes.put(R.id.buttonLeft, tvModel.leftCode);
		commandCodes.put(R.id.buttonUp, tvModel.upCode);
		commandCodes.put(R.id.buttonDown, tvModel.downCode);
		commandCodes.put(R.id.buttonMenu, tvModel.menuCode);
		commandCodes.put(R.id.buttonInfo, tvModel.infoCode);
		commandCodes.put(R.id.buttonGuide, tvModel.guideCode);
		commandCodes.put(R.id.buttonExit, tvModel.exitCode);
		commandCodes.put(R.id.buttonSmart, tvModel.smartCode);
		commandCodes.put(R.id.buttonHdmi, tvModel.hdmiCode);

		// Buttons whose profile has no command are hidden; the other keys stay visible whatever
		// their code.
		if (!hasCommand(tvModel.infoCode)) {
			infoButton.setVisibility(View.INVISIBLE); 
		}
		if (!hasCommand(tvModel.guideCode)) {
			guideButton.setVisibility(View.INVISIBLE);
		}
		if (!hasCommand(tvModel.exitCode)) {
			exitButton.setVisibility(View.INVISIBLE);
		}
		if (!hasCommand(tvModel.smartCode)) {
			smartButton.setVisibility(View.INVISIBLE);
		}
		if (!hasCommand(tvModel.hdmiCode)) {
			hdmiButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other item goes to the default handling.
		switch (item.getItemId()) {
		case R.id.menu_item_settings:
			showSettingsDialog(group, child);
			return true;
		case R.id.action_privacy:
			RemoteUtils.showPrivacyPolicy(getActivity());
			return true;
		case R.id.open_fb_page:
			RemoteUtils.openFacebookPage(getActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void showSettingsDialog(int group, int defaultChild) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.settings, null);
		final CheckBox modeCheck = view.findViewById(R.id.modeCheckBox);
		modeCheck.setChecked(PreferencesStore.isModeHidden(getActivity(), group));
		final CheckBox infoCheck = view.findViewById(R.id.infoCheckBox);
		infoCheck.setChecked(PreferencesStore.isInfoHidden(getActivity(), group));
		final Spinner children = view.findViewById(R.id.spinnerTelevisionModels);
		
		// Labels follow the SparseArray's index order, so a spinner position is an index into
		// profiles, and that position is what gets saved and passed on as child.
		SparseArray<Profile> profiles = ProfileRepository.getProfiles(group); //edit current group
		List<String> modelLabels = new ArrayList<>();
		int size = profiles.size();
        for (int i = 0; i < size; i++) {
            modelLabels.add(i, profiles.valueAt(i).label);
        }
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>
				(getActivity(), android.R.layout.simple_spinner_item, modelLabels);
		children.setAdapter(dataAdapter);
		// defaultChild is used as a spinner position; the menu handler passes the current child.
		children.setSelection(defaultChild);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage("Edit device settings")
		.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Inside this listener, group is the method parameter, while the callback below
				// passes the fragment's field; from onOptionsItemSelected both hold the same
				// value.
				PreferencesStore.setModeHidden(getActivity(), group, modeCheck.isChecked());
				PreferencesStore.setInfoHidden(getActivity(), group, infoCheck.isChecked());

				PreferencesStore.setTvModel(getActivity(), group, children.getSelectedItemPosition());
				dialog.cancel();
				// The host gets the current category and the chosen position, so a model change
				// goes through the same callback as a mode toggle.
				modeListener.onModeChanged(category, RemoteControlFragment.this.group, children.getSelectedItemPosition());
			}
		})
		.setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setView(view);
		alertDialogBuilder.show();
	}
	
	/**
	 * Written on the UI thread after the background connect; while it is true SendKeyTask sends
	 * nothing and shows no message.
	 */
	private boolean connectFailed; 

	private boolean connect(String ip) {
		// The old connection is closed and the field cleared first, so a failed attempt leaves
		// connection null rather than pointing at the previous one.
		if (connection != null) { //close previous if exists
			connection.disconnect();
		}
		connection = null;
		try {
			connection = RemoteFactory.createRemote(getActivity(), ip);
			connection.connect();
			return true;
		} catch (final IOException e) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}		
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shared by the connect task, SendKeyTask and onDestroy.
	 */
	private RemoteController connection;

	private class SendKeyTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// No connection means discovery or connect never produced one, so a long toast
				// explains it and nothing is sent. Otherwise connect is called again before every
				// send.
				if (connection == null && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "Could not establish connection between smartphone and your TV.",
									Toast.LENGTH_LONG).show();
						}
					});
					return null;
				}
				if (!connectFailed && connection != null) {
					connection.connect();
					connection.sendKeys(toPrimitiveArray(params));
				}
			} catch (InterruptedException e) {
			} catch (final UnknownHostException e) {
				// This catch has to come before the IOException one, since UnknownHostException
				// extends IOException and Java rejects the reverse order.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}	
			} catch (final IOException e) {
				// Any other I/O failure during connect or send ends in the generic connection-lost
				// toast.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "Connection lost. Make sure your TV is turned on and"
									+ " on the same network as you smartphone.", Toast.LENGTH_LONG).show();
						}
					});
				}	
			}
			return null;
		}

	}

	/**
	 * execute takes varargs of the Integer type parameter, so the primitive key codes are boxed
	 * here and unboxed again in SendKeyTask.
	 */
	private static Integer[] toBoxedArray(int[] array) {
        Integer[] boxed = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            boxed[i] = array[i];
        }
        return boxed;
    }
	/**
	 * Unboxes element by element; a null element would throw NullPointerException.
	 */
	private static int[] toPrimitiveArray(Integer[] array) {
        int[] unboxed = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            unboxed[i] = array[i];
        }
        return unboxed;
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items inflated earlier from appearing twice.
        menu.clear();
        inflater.inflate(R.menu.tv_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_item_share);
        // The share item's action provider is given the app's share intent, so sharing needs no
        // handling in onOptionsItemSelected.
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        shareProvider.setShareIntent(RemoteUtils.createShareIntent());

        super.onCreateOptionsMenu(menu, inflater);
        
    }

	/**
	 * Used by loadRemoteModel to decide which optional buttons stay visible.
	 */
	public boolean hasCommand(String code) {
		return code != null && code != "";
	}
	
	private void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Help info");
        TextView infoView = new TextView(getActivity());
        // Group 0 gets the LAN explanation along with the IR and settings text; other groups get
        // only the IR and settings text.
        if (group == 0) {
        	infoView.setText(Html.fromHtml("<div><b>LAN mode</b></div>" + 
        			"<div>Samsung TV LAN mode means that in order to use your smartphone as" + 
        			" TV remote control, both devices, smartphone and TV must be in same local area network." + 
        			" For example, smartphone is connected to wifi and Samsung TV is connected to same router through wifi or internet cable." + 
        			" If conditions are met, devices will be connected automatically. NB! Supported are only C-series and newer models. " + 
        			"You may also need to turn on remote control option under TV menu system settings. Also newest 2014+ year models" + 
        			" may not work because of manufacturer restrictions. In LAN mode, power works <b>only as power off</b> because if TV is off, " + 
        			"it doesn't have any LAN connections." + 
        			"</div>" +
        			"<div><b>IR mode</b></div>"+
        			"<div>To use that app in IR mode, your smartphone must have infrared blaster. " +
        			"Almost all newer Samsung devices have it, also HTC top models. In addition many other new smartphones, " +
        			"please check your device specs to make sure you have infrared blaster. " +
        			"NB! LG smartphone models are currently not supported because of " + 
        			" manufacturer restrictions. Support may be added later.</div>" +
        			"<div><b>Settings</b></div>" +
        			"Use menu to open settings page. You can use it to hide mode and info messages " +
        			"from device layout (you can unhide them later from settings). " + 
        			"Another option available is to change TV model that applies only on IR mode (LAN mode has common interface)." + 
        			"<div></div>"));
        } else {
        	infoView.setText(Html.fromHtml("<div><b>IR mode</b></div>"+
        			"<div>To use that app in IR mode, your smartphone must have infrared blaster. " +
        			"Almost all newer Samsung devices have it, also HTC top models. In addition many other new smartphones, " +
        			"please check your device specs to make sure you have infrared blaster. " +
        			"NB! LG smartphone models are currently not supported because of " + 
        			" manufacturer restrictions. Support may be added later.</div>" +
        			"<div><b>Settings</b></div>" +
        			"Use menu to open settings page. You can use it to hide mode and info messages " +
        			"from device layout (you can unhide them later from settings). " + 
        			"Another option available is to change TV model." + 
        			"<div></div>"));
        }
        // Lets the long text scroll inside the dialog.
        infoView.setMovementMethod(new ScrollingMovementMethod());
        infoView.setPadding(15, 15, 15, 15);
        
        infoView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        builder.setView(infoView);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
            }
        });
        builder.show();  
        
        
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only LAN mode creates a connection, so in IR mode there is nothing to close.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
