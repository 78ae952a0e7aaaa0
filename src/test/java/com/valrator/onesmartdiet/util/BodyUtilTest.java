package com.valrator.onesmartdiet.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class BodyUtilTest {

    // GuideActivity's low-fat and high-fat codes
    private static final List<Integer> LOW = Arrays.asList(101, 103, 118, 201, 218);
    private static final List<Integer> HIGH = Arrays.asList(107, 108, 111, 114, 115, 207, 208, 209, 211, 212, 214, 215);

    @Test
    public void everyBandOfWeightAndFatHasABodyTypeAndTheGuideFollowsTheFat() {
        float[] ratios = {0.85f, 0.95f, 1.05f, 1.15f, 1.25f, 1.4f};
        // body fat % of each band: under, healthy lower and upper half, over, obese
        float[][] fats = {{5, 10, 17, 22, 30}, {18, 24, 30, 36, 45}};
        for (int gender = 1; gender <= 2; gender++) {
            TreeSet<Integer> codes = new TreeSet<>();
            for (float ratio : ratios) {
                for (int band = 0; band < 5; band++) {
                    int code = BodyUtil.bodyJudgement(fats[gender - 1][band], 60, 60 * ratio, "" + gender);
                    codes.add(code);
                    assertEquals(code + "", band == 0, LOW.contains(code));
                    assertEquals(code + "", band >= 3, HIGH.contains(code));
                }
            }
            assertEquals(18, codes.size());
            assertEquals(gender * 100 + 1, (int) codes.first());
            assertEquals(gender * 100 + 18, (int) codes.last());
        }
        // women by body shape: apple (or none) 2xx, pear 3xx, banana 4xx; men stay 1xx
        assertEquals(Arrays.asList(201, 201, 301, 401, 101), Arrays.asList(BodyUtil.bodyJudgement(18, 60, 51, "2", null),
                BodyUtil.bodyJudgement(18, 60, 51, "2", "A"), BodyUtil.bodyJudgement(18, 60, 51, "2", "B"),
                BodyUtil.bodyJudgement(18, 60, 51, "2", "C"), BodyUtil.bodyJudgement(5, 60, 51, "1", "B")));
    }
}
