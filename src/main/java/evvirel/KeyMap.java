/*
 * Maps integer key codes to RemoteKey values for the TV remote. The table is filled once in the
 * static initializer and then only read. RemoteController.sendKeys looks up each code it is given
 * here, so a code with no entry is dropped rather than sent.
 */
package evvirel;

import java.util.HashMap;

public class KeyMap
{
	/**
	 * Lookup by boxed Integer code; get returns null for a code with no entry. Each code below is
	 * put once, so no later line replaces an earlier mapping; a repeated put would silently
	 * overwrite it.
	 */
	public static final HashMap<Integer, RemoteKey> keyMap = new HashMap<Integer, RemoteKey>();

	static{
		// Entries are grouped by function rather than ordered by code, so check the whole table
		// before reusing a number.
		keyMap.put(2,				RemoteKey.KEY_POWEROFF);
		keyMap.put(27, 				RemoteKey.KEY_TV);

		// The digit keys do not use consecutive codes: for example, 7 and 11 are skipped here and
		// map to KEY_VOLUP and KEY_VOLDOWN further down.
		keyMap.put(4,				RemoteKey.KEY_1);
		keyMap.put(5,				RemoteKey.KEY_2);
		keyMap.put(6,				RemoteKey.KEY_3);
		keyMap.put(8,				RemoteKey.KEY_4);
		keyMap.put(9,				RemoteKey.KEY_5);
		keyMap.put(10,				RemoteKey.KEY_6);
		keyMap.put(12,				RemoteKey.KEY_7);
		keyMap.put(13,				RemoteKey.KEY_8);
		keyMap.put(14,				RemoteKey.KEY_9);
		keyMap.put(17,				RemoteKey.KEY_0);

		keyMap.put(68,				RemoteKey.KEY_FAVCH);
		keyMap.put(19,				RemoteKey.KEY_PRECH);

		// Traced example: sendKeys(7) finds 7 here and sends KEY_VOLUP.
		keyMap.put(7,				RemoteKey.KEY_VOLUP);
		keyMap.put(11,				RemoteKey.KEY_VOLDOWN);
		keyMap.put(18,				RemoteKey.KEY_CHUP);
		keyMap.put(16,				RemoteKey.KEY_CHDOWN);
		keyMap.put(15,				RemoteKey.KEY_MUTE);
		keyMap.put(1, 				RemoteKey.KEY_SOURCE);
		keyMap.put(31,				RemoteKey.KEY_INFO);
		keyMap.put(75, 				RemoteKey.KEY_TOOLS);
		keyMap.put(79, 				RemoteKey.KEY_GUIDE);
		keyMap.put(88, 				RemoteKey.KEY_RETURN);
		keyMap.put(26,				RemoteKey.KEY_MENU);

		keyMap.put(104, 			RemoteKey.KEY_ENTER);
		keyMap.put(96, 				RemoteKey.KEY_UP);
		keyMap.put(97, 				RemoteKey.KEY_DOWN);
		keyMap.put(101, 			RemoteKey.KEY_LEFT);
		keyMap.put(98, 				RemoteKey.KEY_RIGHT);

		keyMap.put(147, 			RemoteKey.KEY_RSS);
		keyMap.put(45, 				RemoteKey.KEY_EXIT);

		keyMap.put(108, 			RemoteKey.KEY_RED);
		keyMap.put(20, 				RemoteKey.KEY_GREEN);
		keyMap.put(21, 				RemoteKey.KEY_YELLOW);
		keyMap.put(22, 				RemoteKey.KEY_CYAN);

		keyMap.put(44, 				RemoteKey.KEY_TTX_MIX);
		keyMap.put(140,				RemoteKey.KEY_W_LINK);
		keyMap.put(121,				RemoteKey.KEY_CONTENTS);
		keyMap.put(107,				RemoteKey.KEY_CH_LIST);

		// Code 0 is a real entry, so a caller passing 0 sends KEY_AD rather than nothing.
		keyMap.put(0,				RemoteKey.KEY_AD);
		keyMap.put(37,				RemoteKey.KEY_SUB_TITLE);
		keyMap.put(69,				RemoteKey.KEY_FF);

		keyMap.put(74,				RemoteKey.KEY_PAUSE);
		keyMap.put(72,				RemoteKey.KEY_REWIND);
		keyMap.put(73,				RemoteKey.KEY_REC);
		keyMap.put(71,				RemoteKey.KEY_PLAY);
		keyMap.put(70,				RemoteKey.KEY_STOP);

		keyMap.put(3,				RemoteKey.KEY_SLEEP);


		keyMap.put(32,				RemoteKey.KEY_PIP_ONOFF);
		keyMap.put(62,				RemoteKey.KEY_PICTURE_SIZE);

		keyMap.put(119,				RemoteKey.KEY_ESAVING);
		keyMap.put(110,				RemoteKey.KEY_SRS);

		keyMap.put(40,				RemoteKey.KEY_PMODE);


		//Picture modes
		keyMap.put(189,				RemoteKey.KEY_DYNAMIC);
		keyMap.put(223,				RemoteKey.KEY_STANDARD);
		keyMap.put(222,				RemoteKey.KEY_MOVIE1);
		keyMap.put(227,				RemoteKey.KEY_4_3);
		keyMap.put(228,				RemoteKey.KEY_16_9);

		// Direct input-source selection, next to the aspect-ratio keys above.
		keyMap.put(236,				RemoteKey.KEY_AV1);
		keyMap.put(233,				RemoteKey.KEY_HDMI1);
		keyMap.put(190,				RemoteKey.KEY_HDMI2);
		keyMap.put(194,				RemoteKey.KEY_HDMI3);
		keyMap.put(197,				RemoteKey.KEY_HDMI4);
	}
}
