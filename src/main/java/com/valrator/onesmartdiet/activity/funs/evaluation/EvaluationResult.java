/*
 * Builds the text and picture shown for an evaluation code. getResult first gets a stats string
 * from BodyUtil for the same code. It then picks one food template and one exercise template by
 * index from two string-array resources and nests them: the stats text fills the food template,
 * and the filled food text fills the exercise template. The finished string and a drawable
 * resource id go into a list, in that order. An unrecognised code yields only a no-data string.
 * Two private logging helpers use the same tag as getResult's debug line.
 */
package com.valrator.onesmartdiet.activity.funs.evaluation;

import android.content.Context;
import android.util.Log;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.util.BodyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and no field is declared, so nothing is kept between calls.
 */
public class EvaluationResult extends Constants {


    /**
     * Returns a list whose element 0 is always a String: the nested exercise and food text for a
     * known code, or the no-data message otherwise. Element 1 is present only for the 72 codes
     * 101–118, 201–218, 301–318 and 401–418. It is the Integer id of the drawable whose name ends
     * in the code's last two digits. Callers must check the size before reading index 1 and must
     * cast each element, because the list is typed List<Object>.
     */
    public static List<Object> getResult(Context context, int code) {
        // A new list is created on each call, so no list is shared between calls.
        List<Object> list = new ArrayList<>();
        // getBodyResult runs first. Its return value, with one newline appended, is the third
        // argument to getBodyStats, which also gets the same context and code. Its return is the
        // text that every matched case inserts into the food template.
        String result = BodyUtil.getBodyStats(context, code, BodyUtil.getBodyResult(context, code) + "\n");

        // Logs the whole stats text at debug level under tag "d", the same tag the printf helpers
        // use.
        Log.d("d", "result:" + result);

        // Both arrays are loaded before the code is checked, so both resources must exist even
        // when the code falls to default. The switch reads food indices 1 to 11 and exercise
        // indices 1 to 26, never index 0. foodarr therefore needs at least 12 entries and exerarr
        // at least 27, or a matched case throws ArrayIndexOutOfBoundsException.
        String[] foodarr = context.getResources().getStringArray(R.array.evalution_food);
        String[] exerarr = context.getResources().getStringArray(R.array.evalution_exercise);
        // These empty starting values are never read: every numbered case assigns both before use,
        // and default touches neither.
        String food = "";
        String exer = "";

        // Every case follows one pattern. It formats a food template with the stats text plus two
        // newlines, then formats an exercise template with that food text plus two newlines, then
        // adds the exercise text and the drawable. String.format gets only one argument here, so a
        // template may hold at most one argument-consuming specifier, since a second throws
        // MissingFormatArgumentException. A template with none silently drops the inserted text.
        switch (code) {


            // Code 101 traced: food is foodarr[1] with stats + "\n\n" in place of its specifier,
            // exer is exerarr[1] with food + "\n\n" in place of its specifier, and the list
            // becomes [exer, body_type_m01]. Codes 301 and 401 use the same index pair (1, 1),
            // while 201 pairs food 9 with exercise 1.
            case 101:
                food = String.format(foodarr[1], result + "\n\n");
                exer = String.format(exerarr[1], food + "\n\n");
                // Text is added before the image, so position alone tells the two elements apart.
                list.add(exer);
                // The R.drawable id is an int constant, autoboxed to Integer when it is added to
                // the List<Object>.
                list.add(R.drawable.body_type_m01);
                break;

            case 102:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[2], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m02);
                break;

            case 103:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[3], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m03);
                break;

            // In 1xx, food indices are shared by runs of neighbouring codes: 102–104 use 2,
            // 105–106 use 3, 107–110 use 4, 112–113 use 6, 114–115 use 7 and 116–118 use 8.
            case 104:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m04);
                break;

            case 105:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[5], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m05);
                break;

            case 106:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[6], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m06);
                break;

            case 107:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[7], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m07);
                break;

            // 108 uses the same food (4) and exercise (7) templates as 107, so the two codes give
            // identical text and differ only in the drawable. Up to 107 the exercise index equals
            // the code's last two digits. From 108 it is one less (109 → 8, 118 → 17).
            case 108:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[7], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m08);
                break;

            case 109:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[8], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m09);
                break;

            case 110:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[9], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m10);
                break;

            // 111 is the only 1xx code that reads food 5; 311 and 411 mirror it.
            case 111:
                food = String.format(foodarr[5], result + "\n\n");
                exer = String.format(exerarr[10], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m11);
                break;

            case 112:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[11], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m12);
                break;

            case 113:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[12], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m13);
                break;

            case 114:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[13], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m14);
                break;

            case 115:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[14], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m15);
                break;

            case 116:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[15], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m16);
                break;

            case 117:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[16], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m17);
                break;

            case 118:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[17], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_m18);
                break;


            // Exercise entries 19 to 25 are read only by codes in 201–218. Food 9 is read only by
            // 201, and food 10 only by 211.
            case 201:
                food = String.format(foodarr[9], result + "\n\n");
                exer = String.format(exerarr[1], food + "\n\n");
                list.add(exer);
                // Drawable names follow each series as they stand: m for 1xx, fa for 2xx, fp for
                // 3xx and fb for 4xx, each followed by the code's last two digits.
                list.add(R.drawable.body_type_fa01);
                break;

            case 202:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[2], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa02);
                break;

            case 203:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa03);
                break;

            // 204 repeats 203's pair (2, 4), so both give the same templates with different
            // drawables. The pairs 207/208 and 217/218 work the same way.
            case 204:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa04);
                break;

            case 205:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[18], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa05);
                break;

            case 206:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[6], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa06);
                break;

            case 207:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[7], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa07);
                break;

            case 208:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[7], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa08);
                break;

            case 209:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[8], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa09);
                break;

            // 210 keeps food 4 like 207–209 but switches to exercise 19, whereas 110 and 310 use
            // exercise 9.
            case 210:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[19], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa10);
                break;

            case 211:
                food = String.format(foodarr[10], result + "\n\n");
                exer = String.format(exerarr[20], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa11);
                break;

            case 212:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[21], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa12);
                break;

            case 213:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[22], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa13);
                break;

            case 214:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[23], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa14);
                break;

            case 215:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[24], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa15);
                break;

            case 216:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[15], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa16);
                break;

            case 217:
                // 217 and 218 both read exercise 25, the highest index used in this series.
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[25], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa17);
                break;

            case 218:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[25], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fa18);
                break;


            // The 3xx codes use the same index pairs as the matching 1xx codes for 301, 302 and
            // 308 onwards. Codes 303 to 307 differ: 303 and 305 share (2, 4), and 306 shares
            // exercise 18 with 205.
            case 301:
                food = String.format(foodarr[1], result + "\n\n");
                exer = String.format(exerarr[1], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp01);
                break;

            case 302:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[2], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp02);
                break;

            case 303:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp03);
                break;

            // 304 is one of only two codes that read food 11 and exercise 26; the other is 404.
            case 304:
                food = String.format(foodarr[11], result + "\n\n");
                exer = String.format(exerarr[26], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp04);
                break;

            case 305:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp05);
                break;

            case 306:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[18], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp06);
                break;

            case 307:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[6], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp07);
                break;

            case 308:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[7], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp08);
                break;

            case 309:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[8], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp09);
                break;

            case 310:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[9], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp10);
                break;

            case 311:
                food = String.format(foodarr[5], result + "\n\n");
                exer = String.format(exerarr[10], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp11);
                break;

            case 312:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[11], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp12);
                break;

            case 313:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[12], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp13);
                break;

            case 314:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[13], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp14);
                break;

            case 315:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[14], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp15);
                break;

            case 316:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[15], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp16);
                break;

            case 317:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[16], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp17);
                break;

            case 318:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[17], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fp18);
                break;

            //b형
            case 401:
                // Each code from 401 to 418 uses exactly the same food and exercise index pair as
                // the matching code from 301 to 318. So the two series share templates and differ
                // in the body_type_fb versus body_type_fp drawable and in whatever BodyUtil
                // returns for each code.
                food = String.format(foodarr[1], result + "\n\n");
                exer = String.format(exerarr[1], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb01);
                break;

            case 402:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[2], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb02);
                break;

            case 403:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb03);
                break;

            case 404:
                food = String.format(foodarr[11], result + "\n\n");
                exer = String.format(exerarr[26], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb04);
                break;

            case 405:
                food = String.format(foodarr[2], result + "\n\n");
                exer = String.format(exerarr[4], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb05);
                break;

            case 406:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[18], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb06);
                break;

            case 407:
                food = String.format(foodarr[3], result + "\n\n");
                exer = String.format(exerarr[6], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb07);
                break;

            case 408:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[7], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb08);
                break;

            case 409:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[8], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb09);
                break;

            case 410:
                food = String.format(foodarr[4], result + "\n\n");
                exer = String.format(exerarr[9], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb10);
                break;

            case 411:
                food = String.format(foodarr[5], result + "\n\n");
                exer = String.format(exerarr[10], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb11);
                break;

            case 412:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[11], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb12);
                break;

            case 413:
                food = String.format(foodarr[6], result + "\n\n");
                exer = String.format(exerarr[12], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb13);
                break;

            case 414:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[13], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb14);
                break;

            case 415:
                food = String.format(foodarr[7], result + "\n\n");
                exer = String.format(exerarr[14], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb15);
                break;

            case 416:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[15], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb16);
                break;

            case 417:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[16], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb17);
                break;

            case 418:
                food = String.format(foodarr[8], result + "\n\n");
                exer = String.format(exerarr[17], food + "\n\n");
                list.add(exer);
                list.add(R.drawable.body_type_fb18);
                break;


            // Any other code, including zero or a negative value, adds only the no-data string
            // with no drawable, so the list has size 1. BodyUtil has still been called with that
            // code and the result logged before this point.
            default:
                list.add(context.getString(R.string.evaluation_nodata));
                break;
        }
        // The list is never null and never empty, because every path adds at least one element.
        return list;
    }


    /**
     * Logs msg and the first extra argument joined by a space under tag "d", and ignores any later
     * arguments. A null first argument prints as "null". Passing an empty varargs array explicitly
     * throws ArrayIndexOutOfBoundsException. A call with only msg binds to the single-parameter
     * overload instead, because Java picks non-varargs overloads first.
     */
    private static void printf(String msg, Object... objects) {
        Log.d("d", msg + " " + objects[0]);
    }

    /**
     * Logs msg unchanged at debug level under tag "d".
     */
    private static void printf(String msg) {
        Log.d("d", msg);
    }

}
