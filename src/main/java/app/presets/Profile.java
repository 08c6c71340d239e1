/*
 * Holds a model's data in public String fields that callers assign directly; there is no
 * constructor logic or validation, so any key never assigned stays null, the Java default.
 */
package app.presets;

/**
 * One TV model: its label and the IR code of each key, as Pronto hex. A key the model lacks has
 * no code.
 */
public class Profile {
    public String label;
    public String powerCode;
    public String volumeMinusCode;
    public String volumePlusCode;
    public String muteCode;
    /**
     * The digit keys are ten separate fields, digit0Code to digit9Code, so code that looks up a
     * digit by number must map each one itself.
     */
    public String digit0Code;
    public String digit1Code;
    public String digit2Code;
    public String digit3Code;
    public String digit4Code;
    public String digit5Code;
    public String digit6Code;
    public String digit7Code;
    public String digit8Code;
    public String digit9Code;
    public String channelMinusCode;
    public String channelPlusCode;
    public String okCode;
    public String rightCode;
    public String leftCode;
    public String upCode;
    public String downCode;
    public String menuCode;
    public String infoCode;
    public String guideCode;
    public String exitCode;
    public String smartCode;
    public String hdmiCode;
}
