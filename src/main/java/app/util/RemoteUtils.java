/*
 * Static helpers for a TV remote: firing IR codes through the platform ConsumerIrManager,
 * labelling a category/group pair, building a share intent, opening a social page, and showing the
 * privacy dialog. An IR send starts in sendIrCode. Codes beginning with "0000" go through
 * convertHexIrCode, which produces a decimal comma list with the frequency first. parseIrFrequency
 * then reads that frequency, and buildIrPattern turns the remaining counts into the pulse array
 * for transmit. Failures after the emitter check come back as message strings. The only shared
 * state is the mutable FACEBOOK_PAGE_ID read by openFacebookPage.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.presets.ProfileConfig;

/**
 * Utils class with IR remote operations, sharing and info dialogs.
 */
public class RemoteUtils {
    /**
     * Turns a decimal list such as "38000,10,20," into the array given to transmit. Entry 0, the
     * frequency, is skipped. When convertCyclesToMicros is set, each count is multiplied by the
     * carrier period; otherwise it is copied unchanged. At 38000 Hz the period is 26, so this
     * example yields {260, 520}.
     */
    private static int[] buildIrPattern(String irCodeValue, int irFreqHz, boolean convertCyclesToMicros) {

        // Integer division truncates: 38000 Hz gives 26, not 26.3. A frequency of 0 throws
        // ArithmeticException, which sendIrCode catches.
        int irPeriodMicros = 1000000 / irFreqHz;

        // The last character is dropped unconditionally to strip the trailing comma that
        // convertHexIrCode appends. Any input reaching here must therefore end with a comma.
        String splittedCode[] = irCodeValue.substring(0, irCodeValue.length() - 1).split(",");

        // One slot fewer than the split fields, because field 0 is the frequency, which transmit
        // takes as a separate argument.
        int[] irPattern = new int[splittedCode.length - 1];
        for (int i = 1; i < splittedCode.length; i++) {
            if (convertCyclesToMicros) {
                // Count times period gives microseconds: 10 cycles at a 26-microsecond period
                // gives 260.
                irPattern[i - 1] = (Integer.parseInt(splittedCode[i]) * irPeriodMicros);
            } else {
                // Counts pass through as-is when sendIrCode has chosen not to convert.
                irPattern[i - 1] = Integer.parseInt(splittedCode[i]);
            }
        }

        return irPattern;
    }

    /**
     * Builds, but does not start, an ACTION_SEND intent carrying fixed promotional text. The
     * caller must launch it.
     */
    public static Intent createShareIntent() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT,
                "Use your smartphone as TV remote control: https://play.google.com/store/apps/details?id=com.example.remoteapp");
        // The text/plain type decides which share targets are offered the intent.
        share.setType("text/plain");
        return share;
    }

    /**
     * Maps a (category, tvGroup) pair to a display label. Branches are tested top to bottom and
     * the first match wins. Groups 0 and 1 have one branch for each of the two constants. Groups 2
     * to 27 are matched only with CATEGORY_OTHERS.
     */
    public static String getCategoryName(int category, int tvGroup) {
        if (category == ProfileConfig.CATEGORY_SAMSUNG && tvGroup == 0) {
            return "Samsung LAN";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 0) {
            return "Samsung IR";
        } else if (category == ProfileConfig.CATEGORY_SAMSUNG && tvGroup == 1) {
            return "LG LAN";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 1) {
            return "LG IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 2) {
            return "Sony IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 3) {
            return "Panasonic IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 4) {
            return "Vizio IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 5) {
            return "Sharp IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 6) {
            return "Philips IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 7) {
            return "Toshiba IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 8) {
            return "Sanyo IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 9) {
            return "Austar IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 10) {
            return "DirecTV IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 11) {
            return "Akai IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 12) {
            return "Insignia IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 13) {
            return "Olevia IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 14) {
            return "Infinity IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 15) {
            return "Magnavox IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 16) {
            return "Telefunken IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 17) {
            return "Mitsubishi IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 18) {
            return "Zenith IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 19) {
            return "Lloyd IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 20) {
            return "Sheng Chia IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 21) {
            return "Commercial Solutions IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 22) {
            return "Hello Kitty IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 23) {
            return "AOC IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 24) {
            return "Sansui IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 25) {
            return "Funai IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 26) {
            return "Emerson IR";
        } else if (category == ProfileConfig.CATEGORY_OTHERS && tvGroup == 27) {
            return "Westinghouse IR";
        } else {
            // Any unmatched pair, such as CATEGORY_SAMSUNG with group 2 or CATEGORY_OTHERS with
            // group 28, gets this text containing both numbers instead of an exception.
            return "Unknown category: " + category + ", and tvGroup:" + tvGroup;
        }
    }

    /**
     * Public and non-final, so any code can reassign it. openFacebookPage reads it at call time
     * for both the app URI and the web fallback.
     */
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

    /**
     * Tries the app URI scheme first. startActivity throws ActivityNotFoundException when nothing
     * installed handles it, and the catch then opens the equivalent http address. The fallback
     * call sits outside the try, so its own exception reaches the caller.
     */
    public static void openFacebookPage(Context context) {
        try {
            String facebookUrl = "fb://page/" + FACEBOOK_PAGE_ID;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String facebookUrl = "http://touch.facebook.com/pages/x/" + FACEBOOK_PAGE_ID;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            context.startActivity(intent);
        }
    }

    /**
     * Builds and immediately shows a dialog whose body is a TextView rendering fixed HTML. The
     * context has to be one that can host a dialog window, such as an activity.
     */
    public static void showPrivacyPolicy(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Privacy Policy");

        TextView textView = new TextView(context);
        // Html.fromHtml converts the markup into styled text with bold headings, breaks and a link
        // span.
        textView.setText(Html
                .fromHtml("<div><b>Privacy Policy</b></div>"
                        + "<div>Your privacy is important to Simple TV Remote Control application developers. "
                        + "Our Privacy Policy covers how we collect, use, disclose, transfer, and store your information. "
                        + "We hope our policy is straightforward and easy-to-understand. Please take a time to review the details of our privacy policy below."
                        + "</div>"
                        + "<br />"
                        + "<div><b>Collection and Use of Non-Personal Information</b></div>"
                        + "<div>We use Google Analytics to collect non-personal information in the form of various "
                        + "usage and user metrics when you use the Application. We may also obtain and use approximate "
                        + "device location for serving ads to users, because location-based ads are usually more "
                        + "relevant to users needs and perform better. Otherwise, we do not sell, rent, share, or disclose "
                        + "user information to other third parties."
                        + "</div>"
                        + "<br />"
                        + "<div><b>Collection and Use of Personal Information</b></div>"
                        + "<div>No personal information will be collected when you are using the Simple TV Remote Control app."
                        + "</div>"
                        + "<br />"
                        + "<div><b>Opt-out Option</b></div>"
                        + "<div>You can stop all collection of information by the Application easily by uninstalling the "
                        + "Application. You may use the standard uninstall processes as may be available as part of your "
                        + "mobile device or via the mobile application marketplace or network. "
                        + "</div>"
                        + "<br />"
                        + "<div><b>Children</b></div>"
                        + "<div>While the Application may be used by children, it is not intended to be used by children, "
                        + "without involvement, supervision, and approval of a parent or legal guardian.</div>"
                        + "<br />"
                        + "<div><b>Security</b></div>"
                        + "<div>All collected information is stored on our own restricted database servers or on "
                        + "Google Analytics server. Private access to this information is only available for application developers who need to know that "
                        + "information in order to operate, develop or improve our Application. "
                        + "Please be aware that, although we provide reasonable security for information we process and maintain, no security system can "
                        + "prevent all potential security breaches. "
                        + "</div>"
                        + "<br />"
                        + "<div><b>Privacy Policy Changes</b></div>"
                        + "<div>This Privacy Policy may be updated from time to time. We will notify you of any changes to "
                        + "our Privacy Policy by updating app with new version and updated Privacy Policy. "
                        + "You are advised to consult this Privacy Policy regularly for any changes. "
                        + "You can also find same privacy policy from following webpage: <a href=\"https://policy.example/privacy\">https://policy.example/privacy</a>"
                        + "</div>"
                        + "<br />"
                        + "<div><b>Questions ?</b></div>"
                        + "<div>If you have any questions, please do not hesitate to email us at: support@mail.example"
                        + "</div>"));
        // Without LinkMovementMethod the anchor would render as a link but ignore taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // setPadding takes raw pixels, so this 15-pixel inset shrinks visually on denser screens.
        textView.setPadding(15, 15, 15, 15);
        // MATCH_PARENT on both axes lets the text fill the dialog's custom view area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        alertDialogBuilder.setView(textView);
        // The only button. cancel() closes the dialog; no cancel listener is set here.
        alertDialogBuilder.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                    dialog.cancel();
                }
            });

        // show() creates the dialog from the builder and displays it in one step.
        alertDialogBuilder.show();
    }

    /**
     * Fires one IR code through the device emitter and reports the outcome as a message string.
     * Input is either a space-separated hex code starting with "0000" or a decimal list like
     * "38000,10,20," with a five-digit frequency first. irCodeValue must not be null, because
     * startsWith runs before the try.
     */
    public static String sendIrCode(Context context, String irCodeValue) {
        // Anything not starting with "0000" is treated as already decoded and skips
        // convertHexIrCode.
        boolean rawIrCodeValue = !irCodeValue.startsWith("0000");
        // getSystemService can return null where the IR service is absent, hence the null check
        // before hasIrEmitter.
        ConsumerIrManager mCIR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (mCIR != null && mCIR.hasIrEmitter()) {
            try {
                if (!rawIrCodeValue) {
                    irCodeValue = convertHexIrCode(irCodeValue);
                }

                // convertHexIrCode returns null for empty input or a carrier outside its accepted
                // range. A raw code reaches this branch only when it is empty.
                if (irCodeValue == null || irCodeValue.equals("")) {
                    return "Error: IR code value not valid";
                }

                // Reads the first five characters as the carrier, e.g. 38000 from "38000,10,20,".
                int irFreqHz = parseIrFrequency(irCodeValue);

                String androidVersion = Build.VERSION.RELEASE;

                // Takes the text after the last dot of the release string: "4.4.2" gives 2 and
                // "4.4" gives 4. A release with no dot, such as "10", yields the whole string, 10.
                // A non-numeric tail throws and ends in the catch below.
                int releaseLastNumber = Integer.valueOf(androidVersion.substring(androidVersion.lastIndexOf(".") + 1));

                boolean convertCyclesToMicros = true;

                // Counts are sent unconverted only when all three hold: the last release number is
                // at most 2, SDK_INT is at most 19, and either that number is at most 1 or the
                // manufacturer name lacks the checked substring. Release "4.4.2" on SDK 19 from
                // another maker sends raw counts. Release "4.4" gives 4, so conversion stays on.
                if (releaseLastNumber <= 2
                        && (Build.VERSION.SDK_INT <= 19)
                        && (releaseLastNumber <= 1 || !Build.MANUFACTURER.toLowerCase().contains("htc"))) {
                    convertCyclesToMicros = false;
                }

                // Send decoded value through it's own frequency.
                mCIR.transmit(irFreqHz, buildIrPattern(irCodeValue, irFreqHz, convertCyclesToMicros));

                // Reached once transmit returns without throwing. It does not show that any
                // receiver reacted.
                return "IR code successfully fired !";
            } catch (Exception e) {
                // A single message covers every exception in the try: bad hex, too few header
                // words, a non-numeric version or frequency, a short pattern, and transmit errors.
                return "Error parsing IR hex code";
            }
        } else {
            // Returned when the service is missing or the hardware has no emitter; no parsing is
            // attempted.
            return "Error: Cannot find device IR sensor";
        }
    }

    /**
     * Words must be separated by single spaces. Word 0 and words 2 and 3 are discarded, word 1 is
     * the frequency word, and the rest are hex counts. Fewer than four words makes remove(0) throw
     * IndexOutOfBoundsException. Non-hex words throw NumberFormatException. Both propagate to the
     * caller.
     */
    public static String convertHexIrCode(String hexValue) {
        // Converts a hex IR code into a comma-separated string:
        // the frequency first, then the non-zero durations.
        String decodedValue = "";
        int hertz = 0;

        if (hexValue == null || hexValue.equals("")) {
            return null;
        } else {
            // Copied into an ArrayList because the fixed-size list from Arrays.asList supports
            // neither remove nor add.
            List<String> IR_Hex_Value = new ArrayList<String>(Arrays.asList(hexValue.split(" ")));
            IR_Hex_Value.remove(0);
            // Each remove(0) shifts the list, so after the first removal the frequency word sits
            // at index 0.
            hertz = Integer.parseInt(IR_Hex_Value.remove(0), 16);
            // These two removals drop the next two header words unread, leaving only the counts.
            IR_Hex_Value.remove(0);
            IR_Hex_Value.remove(0);

            for (int i = 0; i < IR_Hex_Value.size(); i++) {
                // Rewrites each hex count in decimal in place, e.g. "001A" becomes "26".
                IR_Hex_Value.set(i, Integer.toString(Integer.parseInt(IR_Hex_Value.get(i), 16)));
            }

            // The cast truncates. A word of 100 gives 100 * 0.241246 = 24.1246, and 1000000 /
            // 24.1246 ≈ 41451.3, so the result is 41451. A word of 0 divides by 0.0, giving
            // Infinity, which casts to Integer.MAX_VALUE and fails the range check.
            int int_Hertz = (int) (1000000 / (hertz * 0.241246));

            // Accepting only 30000 to 63000 Hz also guarantees the five-digit leading field that
            // parseIrFrequency reads.
            if (int_Hertz >= 30000 && int_Hertz <= 63000) {
                // Inserting at index 0 makes the carrier the first comma field.
                IR_Hex_Value.add(0, Integer.toString(int_Hertz));
                for (String s : IR_Hex_Value) {
                    // Zero counts are omitted, and every kept field, the last included, is
                    // followed by a comma. "41451,26,0,52" becomes "41451,26,52,".
                    if (!s.equals("0")) {
                        decodedValue += s + ",";
                    }
                }
            } else {
                // An out-of-range carrier rejects the whole code; sendIrCode reports this null as
                // an invalid code.
                decodedValue = null;
            }
            return decodedValue;
        }
    }

    /**
     * Takes exactly the first five characters: "38000,..." gives 38000. A four-digit frequency
     * such as "9000,5," reads "9000," and throws NumberFormatException, which sendIrCode catches.
     */
    private static int parseIrFrequency(String irCodeValue) {
        return Integer.parseInt(irCodeValue.substring(0, 5));
    }
}
