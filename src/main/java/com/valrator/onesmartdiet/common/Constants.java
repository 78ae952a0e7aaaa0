package com.valrator.onesmartdiet.common;

import com.valrator.onesmartdiet.util.BodyUtil;

public class Constants {
    public static final boolean D = false;
    public static final boolean DEVICE_TEST = false;

    public static final String NULL = null;
    public static boolean EDIT_CHK = false;

    // database
    public static final String DATABASE_NAME = "SmartDiet";
    public static final int DATABASE_VERSION = 6;

    public static final String USER = "USER";
    public static final String MEASURE = "MEASURE";
    public static final String WALK = "WALK";

    public static final String TD_USER = "CREATE TABLE USER (USER_ID TEXT PRIMARY KEY, NAME TEXT, GENDER TEXT, BODY_TY TEXT, "
            + "BIRTH TEXT, HEIGHT_CM TEXT, HEIGHT_FT TEXT, WEIGHT_KG TEXT, WEIGHT_LB TEXT, RACE TEXT, IMAGE TEXT, DATE TEXT, "
            + "CONT TEXT, SEND_YN TEXT DEFAULT 'N')";
    public static final String TD_MEASURE = "CREATE TABLE MEASURE (USER_ID TEXT, HEIGHT_CM TEXT, HEIGHT_FT TEXT, WEIGHT_KG TEXT, "
            + "WEIGHT_LB TEXT, FAT_VOL TEXT, FAT_PER TEXT, MUSCLE TEXT, BMI TEXT, BMR TEXT, DATE TEXT, SEND_YN TEXT DEFAULT 'N', "
            + "PRIMARY KEY (USER_ID, DATE))";
    public static final String TD_ACTIVITY = "CREATE TABLE ACTIVITY (USER_ID TEXT, STEP INTEGER, STEP_FB INTEGER, DATE TEXT, "
            + "SEND_YN TEXT DEFAULT 'N', PRIMARY KEY (USER_ID, DATE))";
    public static final String TD_GAME_WALK = "CREATE TABLE WALK (USER_ID TEXT, CITY_ID TEXT, DATE_ST TEXT, DATE_ED TEXT, "
            + "STEP INTEGER, STEP_FB INTEGER, PRIMARY KEY (USER_ID, DATE_ST))";
    public static final String TD_CITY = "CREATE TABLE CITY (CITY_ID TEXT, CITY_NM TEXT, CITY_DESC TEXT, DISTANCE TEXT)";
    public static final String TD_CITY_EN = "CREATE TABLE CITY_EN (CITY_ID TEXT, CITY_NM TEXT, CITY_DESC TEXT, DISTANCE TEXT)";

    // Fitbit sign-in: the first page, and the mark of the page that ends it (".../result/<id>")
    public static final String FB_AUTH = URL.BASE + "/fitbit/auth";
    public static final String FB_REG = "/fitbit/result/";

    // body standards: rows are {min, normal low, normal high, high, max}; weight rows have no "high" step

    // UN M49 regions of the ISO country codes
    private static final String ASIA = " AF AM AZ BH BD BT BN KH CN CY GE HK IN ID IR IQ IL JP JO KZ KW KG LA LB MO MY MV MN"
            + " MM NP KP OM PK PS PH QA SA SG KR LK SY TW TJ TH TL TR TM AE UZ VN YE ";
    private static final String EUROPE = " AX AL AD AT BY BE BA BG HR CZ DK EE FO FI FR DE GI GR GG VA HU IS IE IM IT JE XK LV"
            + " LI LT LU MT MD MC ME NL MK NO PL PT RO RU SM RS SK SI ES SJ SE CH UA GB ";
    private static final String AFRICA = " DZ AO BJ BW IO BF BI CV CM CF TD KM CG CD CI DJ EG GQ ER SZ ET TF GA GM GH GN GW KE"
            + " LS LR LY MG MW ML MR MU YT MA MZ NA NE NG RE RW SH ST SN SC SL SO ZA SS SD TZ TG TN UG EH ZM ZW ";
    private static final String OCEANIA = " AS AU CK FJ PF GU KI MH FM NR NC NZ NU NF MP PW PG PN WS SB TK TO TV UM VU WF ";
    private static final String AMERICA = " AI AG AR AW BS BB BZ BM BO BQ BV BR CA KY CL CO CR CU CW DM DO EC SV FK GF GL GD GP"
            + " GT GY HT HN JM MQ MX MS NI PA PY PE PR BL KN LC MF PM VC SX GS SR TT TC US UY VG VI VE ";

    public static String countryToContinent(String country) {
        String code = " " + country + " ";
        if (ASIA.contains(code)) return "ASIA";
        if (EUROPE.contains(code)) return "EUROPE";
        if (AFRICA.contains(code)) return "AFRICA";
        if (OCEANIA.contains(code)) return "OCEANIA";
        if (AMERICA.contains(code)) return "AMERICA";
        return "";
    }

    // body fat %: healthy ranges of Gallagher et al. 2000 (Am J Clin Nutr 72:694) for ages 20-39, 40-59, 60-79
    public static final int[] BFP_MIN_AGE_TABLE = {0, 40, 60};

    public static int[][] getBfpValueTable(String continent, boolean isMan) {
        if (isMan) return new int[][] {{0, 8, 20, 25, 40}, {0, 11, 22, 28, 40}, {0, 13, 25, 30, 40}};
        return new int[][] {{0, 21, 33, 39, 50}, {0, 23, 34, 40, 50}, {0, 24, 36, 42, 50}};
    }

    // body fat mass (kg): the body fat % ranges above applied to the weight
    public static float[] getBfmTable(String continent, boolean isMan, int age, float weightKg) {
        int[] per = BodyUtil.getBoundary(BFP_MIN_AGE_TABLE, getBfpValueTable(continent, isMan), age);
        float[] table = new float[per.length];
        for (int i = 0; i < per.length; i++) {
            table[i] = Math.round(per[i] * weightKg / 10f) / 10f;
        }
        return table;
    }

    // skeletal muscle (kg): adult means of Janssen et al. 2000 (J Appl Physiol 89:81), 33 kg men and 21 kg women, normal within 15 %
    public static final int[] MUSCLE_MIN_AGE_TABLE = {0};
    public static final int[][] MUSCLE_MIN_VALUE_MALE_TABLE = {{20, 28, 38, 43, 55}};
    public static final int[][] MUSCLE_MIN_VALUE_FEMALE_TABLE = {{12, 18, 24, 28, 35}};

    // total body water %: Tanita's healthy ranges, men 50-65 %, women 45-60 %
    public static final int[] BODYWATERPER_MIN_AGE_TABLE = {0};
    public static final int[][] BODYWATERPER_MIN_VALUE_MALE_TABLE = {{40, 50, 65, 70, 80}};
    public static final int[][] BODYWATERPER_MIN_VALUE_FEMALE_TABLE = {{35, 45, 60, 65, 75}};

    // BMI: WHO 2000 (18.5, 25, 30), in Asia the WHO Western Pacific cut-offs (18.5, 23, 25); 18.5 kept as 18 in whole numbers
    public static int[] getBmiHeightTable(String continent) {
        return new int[] {0};
    }

    public static int[][] getBmiValueTable(String continent) {
        if ("ASIA".equals(continent)) return new int[][] {{10, 18, 23, 25, 35}};
        return new int[][] {{10, 18, 25, 30, 40}};
    }

    // weight (kg) for each height from 100 to 220 cm: the weights at WHO BMI 16, 18.5, 25 and 30
    public static int[] getWeightHeightTable(int age, boolean isMan) {
        int[] heights = new int[121];
        for (int i = 0; i < heights.length; i++) heights[i] = 100 + i;
        return heights;
    }

    public static int[][] getWeightValueTable(int age, boolean isMan) {
        int[][] table = new int[121][];
        for (int i = 0; i < table.length; i++) {
            float m2 = (100 + i) * (100 + i) / 10000f;
            table[i] = new int[] {Math.round(16 * m2), Math.round(18.5f * m2), Math.round(25 * m2), Math.round(30 * m2)};
        }
        return table;
    }

    // BMR reference (kcal): WHO/FAO/UNU 1985 (Schofield) from the weight at ages under 18, 18-29, 30-59, 60 up; normal within 10 %
    public static int[] getBmrMinTable(float weightKg, float fatPer, int age, boolean isMan) {
        float[][] k = isMan ? new float[][] {{17.5f, 651}, {15.3f, 679}, {11.6f, 879}, {13.5f, 487}}
                : new float[][] {{12.2f, 746}, {14.7f, 496}, {8.7f, 829}, {10.5f, 596}};
        float[] band = k[age < 18 ? 0 : age < 30 ? 1 : age < 60 ? 2 : 3];
        float bmr = band[0] * weightKg + band[1];
        return new int[] {Math.round(bmr * 0.7f), Math.round(bmr * 0.9f), Math.round(bmr * 1.1f), Math.round(bmr * 1.3f),
                Math.round(bmr * 1.5f)};
    }
}
