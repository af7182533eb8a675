package resources;

import com.JallaVex.ParentVUE.R;

/* Layout resource ids; the unnamed ones are named after their hex id */
public abstract class LayoutIds
{
	/**
	 * Values are the hex ids in decimal, starting from 0x7f0b0000 = 2131427328. For example,
	 * 0x7f0b001c = 2131427328 + 28 = 2131427356. The few descriptively named fields sit in their
	 * own hex slots within the same ascending run. These numbers are fixed in source rather than
	 * read from the build's R class, so they only work while the packaged resources keep the same
	 * ids. A value that names no layout makes setContentView throw. A value that names another
	 * layout inflates it instead, and then findViewById lookups for expected views return null.
	 * The fields are not final, so they cannot be switch case labels.
	 */
	public static int layout_7f0b001c = 2131427356;
	public static int layout_7f0b001d = 2131427357;
	public static int layout_7f0b001e = 2131427358;
	public static int layout_7f0b001f = 2131427359;
	public static int layout_7f0b0020 = 2131427360;
	public static int layout_7f0b0021 = 2131427361;
	public static int layout_7f0b0022 = 2131427362;
	public static int layout_7f0b0023 = 2131427363;
	public static int layout_7f0b0025 = 2131427365;
	public static int layout_7f0b0027 = 2131427367;
	public static int layout_7f0b0028 = 2131427368;
	public static int layout_7f0b0029 = 2131427369;
	public static int layout_7f0b002a = 2131427370;
	public static int layout_7f0b002b = 2131427371;
	public static int layout_7f0b002c = 2131427372;
	public static int layout_7f0b002d = 2131427373;
	public static int layout_7f0b002e = 2131427374;
	public static int layout_7f0b002f = 2131427375;
	public static int layout_7f0b0030 = 2131427376;
	public static int layout_7f0b0031 = 2131427377;
	public static int layout_7f0b0032 = 2131427378;
	public static int layout_7f0b0033 = 2131427379;
	public static int layout_7f0b0034 = 2131427380;
	public static int layout_7f0b0035 = 2131427381;
	public static int layout_7f0b0036 = 2131427382;
	public static int layout_7f0b0038 = 2131427384;
	public static int layout_7f0b0039 = 2131427385;
	public static int layout_7f0b003b = 2131427387;
	public static int layout_7f0b003c = 2131427388;
	public static int layout_7f0b003d = 2131427389;
	public static int layout_7f0b003e = 2131427390;
	public static int layout_7f0b003f = 2131427391;
	public static int layout_7f0b0040 = 2131427392;
	public static int layout_7f0b0041 = 2131427393;
	public static int layout_7f0b0042 = 2131427394;
	public static int layout_7f0b0043 = 2131427395;
	public static int layout_7f0b0044 = 2131427396;
	public static int layout_7f0b0045 = 2131427397;
	public static int layout_7f0b0046 = 2131427398;
	public static int layout_7f0b0047 = 2131427399;
	public static int layout_7f0b0048 = 2131427400;
	public static int layout_7f0b0049 = 2131427401;
	public static int layout_7f0b004a = 2131427402;
	public static int layout_7f0b004b = 2131427403;
	public static int layout_7f0b004c = 2131427404;
	/**
	 * This field takes hex slot 0x7f0b004d, between 004c and 004e: 2131427328 + 77 = 2131427405.
	 * ListPickerDialog passes it to setContentView and then expects picker_list and cancel_button
	 * to be found in it.
	 */
	public static int layout_list_picker = 2131427405;
	public static int layout_7f0b004e = 2131427406;
	public static int layout_7f0b004f = 2131427407;
	public static int layout_7f0b0050 = 2131427408;
	public static int layout_7f0b0051 = 2131427409;
	public static int layout_7f0b0054 = 2131427412;
	public static int layout_7f0b0055 = 2131427413;
	public static int layout_7f0b0056 = 2131427414;
	public static int layout_7f0b0065 = 2131427429;
	public static int layout_7f0b0066 = 2131427430;
	public static int layout_7f0b0067 = 2131427431;
	public static int layout_7f0b0068 = 2131427432;
	public static int layout_7f0b0069 = 2131427433;
	public static int layout_7f0b006a = 2131427434;
	public static int layout_7f0b006b = 2131427435;
	public static int layout_7f0b006c = 2131427436;
	public static int layout_7f0b006d = 2131427437;
	public static int layout_7f0b006e = 2131427438;
	public static int layout_7f0b006f = 2131427439;
	public static int layout_7f0b0070 = 2131427440;
	public static int layout_7f0b0072 = 2131427442;
	public static int layout_7f0b0073 = 2131427443;
	public static int layout_7f0b0074 = 2131427444;
	public static int layout_7f0b0075 = 2131427445;
	public static int layout_7f0b0076 = 2131427446;
	public static int layout_7f0b0077 = 2131427447;
	public static int layout_7f0b0078 = 2131427448;
	public static int layout_7f0b0079 = 2131427449;
	public static int layout_7f0b007a = 2131427450;
	public static int layout_7f0b007b = 2131427451;
	public static int layout_7f0b007c = 2131427452;
	public static int layout_7f0b007d = 2131427453;
	public static int layout_7f0b007f = 2131427455;
	public static int layout_7f0b0080 = 2131427456;
	public static int layout_7f0b0081 = 2131427457;
	public static int layout_7f0b0082 = 2131427458;
	public static int layout_7f0b0083 = 2131427459;
	public static int layout_7f0b0084 = 2131427460;
	public static int layout_7f0b0085 = 2131427461;
	public static int layout_7f0b0086 = 2131427462;
	public static int layout_7f0b0087 = 2131427463;
	public static int layout_7f0b0089 = 2131427465;
	public static int layout_7f0b008b = 2131427467;
	public static int layout_7f0b008d = 2131427469;
	/**
	 * This field takes hex slot 0x7f0b008f: 2131427328 + 143 = 2131427471. ListPickerDialog hands
	 * it to LanguageChooserAdapter as the row layout.
	 */
	public static int layout_language_row = 2131427471;
	public static int layout_7f0b0090 = 2131427472;
	public static int layout_7f0b0091 = 2131427473;
	public static int layout_7f0b0092 = 2131427474;
	public static int layout_7f0b0093 = 2131427475;
	public static int layout_7f0b0094 = 2131427476;
	public static int layout_7f0b0095 = 2131427477;
	public static int layout_7f0b0097 = 2131427479;
	public static int layout_7f0b0098 = 2131427480;
	public static int layout_7f0b0099 = 2131427481;
	public static int layout_7f0b009a = 2131427482;
	public static int layout_7f0b009b = 2131427483;
	public static int layout_7f0b009c = 2131427484;
	public static int layout_7f0b009d = 2131427485;
	public static int layout_7f0b009e = 2131427486;
	public static int layout_7f0b009f = 2131427487;
	public static int layout_7f0b00a1 = 2131427489;
	public static int layout_7f0b00a2 = 2131427490;
	public static int layout_7f0b00a3 = 2131427491;
	public static int layout_7f0b00a4 = 2131427492;
	public static int layout_7f0b00a7 = 2131427495;
	public static int layout_7f0b00a9 = 2131427497;
	public static int layout_7f0b00aa = 2131427498;
	public static int layout_7f0b00ab = 2131427499;
	public static int layout_7f0b00ac = 2131427500;
	public static int layout_7f0b00af = 2131427503;
	public static int layout_7f0b00b0 = 2131427504;
	public static int layout_7f0b00b1 = 2131427505;
	public static int layout_7f0b00b2 = 2131427506;
	public static int layout_7f0b00b3 = 2131427507;
	public static int layout_7f0b00b4 = 2131427508;
	public static int layout_7f0b00b5 = 2131427509;
	public static int layout_7f0b00b6 = 2131427510;
	public static int layout_7f0b00b7 = 2131427511;
	public static int layout_7f0b00b8 = 2131427512;
	public static int layout_7f0b00b9 = 2131427513;
	/**
	 * This field takes hex slot 0x7f0b00ba: 2131427328 + 186 = 2131427514. BasicDialog sets it as
	 * its only content.
	 */
	public static int layout_basic_dialog = 2131427514;
	public static int layout_7f0b00bb = 2131427515;
	public static int layout_7f0b00cd = 2131427533;
	public static int layout_7f0b00ce = 2131427534;
	public static int layout_7f0b00cf = 2131427535;
	public static int layout_7f0b00d0 = 2131427536;
	public static int layout_7f0b00d1 = 2131427537;
	public static int layout_7f0b00d2 = 2131427538;
	public static int layout_7f0b00d3 = 2131427539;
	public static int layout_7f0b00d5 = 2131427541;
	public static int layout_7f0b00d6 = 2131427542;
	public static int layout_7f0b00d7 = 2131427543;
	public static int layout_7f0b00d8 = 2131427544;
	public static int layout_7f0b00d9 = 2131427545;
	public static int layout_7f0b00da = 2131427546;
	public static int layout_7f0b00db = 2131427547;
	public static int layout_7f0b00dd = 2131427549;
	public static int layout_7f0b00de = 2131427550;
	public static int layout_7f0b00df = 2131427551;
	public static int layout_7f0b00e0 = 2131427552;
	public static int layout_7f0b00e1 = 2131427553;
	public static int layout_7f0b00e2 = 2131427554;
	public static int layout_7f0b00e3 = 2131427555;
	public static int layout_7f0b00e4 = 2131427556;
	public static int layout_7f0b00e8 = 2131427560;
	public static int layout_7f0b00ee = 2131427566;
	public static int layout_7f0b00ef = 2131427567;
	public static int layout_7f0b00f0 = 2131427568;
	public static int layout_7f0b00f2 = 2131427570;
	public static int layout_7f0b00f3 = 2131427571;
	public static int layout_7f0b00f4 = 2131427572;
	public static int layout_7f0b00f6 = 2131427574;
	public static int layout_7f0b00f7 = 2131427575;
	public static int layout_7f0b00f9 = 2131427577;
	public static int layout_7f0b00fa = 2131427578;
	public static int layout_7f0b00fb = 2131427579;
	public static int layout_7f0b00fc = 2131427580;
	public static int layout_7f0b00fd = 2131427581;
	public static int layout_7f0b00fe = 2131427582;
	public static int layout_7f0b0100 = 2131427584;
	public static int layout_7f0b0102 = 2131427586;
	public static int layout_7f0b0103 = 2131427587;
	public static int layout_7f0b0104 = 2131427588;
	public static int layout_7f0b0105 = 2131427589;
	public static int layout_7f0b0106 = 2131427590;
	public static int layout_7f0b0107 = 2131427591;
	public static int layout_7f0b0108 = 2131427592;
	public static int layout_7f0b0109 = 2131427593;
	public static int layout_7f0b010a = 2131427594;
	public static int layout_7f0b010b = 2131427595;
	public static int layout_7f0b010c = 2131427596;
	public static int layout_7f0b010d = 2131427597;
	public static int layout_7f0b010e = 2131427598;
	public static int layout_7f0b010f = 2131427599;
	public static int layout_7f0b0110 = 2131427600;
	public static int layout_7f0b0111 = 2131427601;
	public static int layout_7f0b0112 = 2131427602;
	public static int layout_7f0b0113 = 2131427603;
	public static int layout_7f0b0114 = 2131427604;
	public static int layout_7f0b0115 = 2131427605;
	public static int layout_7f0b0116 = 2131427606;
	public static int layout_7f0b0117 = 2131427607;
	public static int layout_7f0b0118 = 2131427608;
	public static int layout_7f0b011a = 2131427610;
	public static int layout_7f0b011b = 2131427611;
	public static int layout_7f0b011c = 2131427612;
}
