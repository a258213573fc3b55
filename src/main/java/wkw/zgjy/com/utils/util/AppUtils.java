/*
 * Maps integer exam type codes to display names and turns a per-exam level number into the score
 * band text shown for it. Both methods take codes from the Exam_Type constants, and an unmatched
 * code never throws: it yields a fallback name or an empty band.
 */
package wkw.zgjy.com.utils.util;

public class AppUtils {
    /**
     * Exam type codes are plain ints, so callers may pass any int, and both lookups below must
     * handle codes that are not listed here.
     */
    public static interface Exam_Type {
        public static final int ExamTypeNA = 0;
        public static final int ExamTypeSAT = 1;
        public static final int ExamTypeTOEFL = 2;
        public static final int ExamTypeCET4 = 3;
        public static final int ExamTypeCET6 = 4;
        public static final int ExamTypeGao = 5;// 高考
        public static final int ExamTypeZhong = 6;
        public static final int ExamTypeIELTS = 7;
        public static final int ExamTypeTEM4 = 8;
        public static final int ExamTypeTEM8 = 9;
    }

    /**
     * The switch picks the label by constant value. ExamTypeNA (0) has no case of its own, so it
     * falls to the default placeholder label like any unknown code such as 10 or -1; the result is
     * therefore never null.
     */
    public static String getExamNameByType(int examType) {
        String name = null;
        switch (examType) {
            case AppUtils.Exam_Type.ExamTypeSAT:
                name = "SAT考试";
                break;
            case AppUtils.Exam_Type.ExamTypeTOEFL:
                name = "TOEFL考试";
                break;
            case AppUtils.Exam_Type.ExamTypeCET4:
                name = "四级考试";
                break;
            case AppUtils.Exam_Type.ExamTypeCET6:
                name = "六级考试";
                break;
            case AppUtils.Exam_Type.ExamTypeGao:
                name = "高考考试";
                break;
            case AppUtils.Exam_Type.ExamTypeZhong:
                name = "中考考试";
                break;
            case AppUtils.Exam_Type.ExamTypeIELTS:
                name = "雅思考试";
                break;
            case AppUtils.Exam_Type.ExamTypeTEM4:
                name = "专四考试";
                break;
            case AppUtils.Exam_Type.ExamTypeTEM8:
                name = "专八考试";
                break;

            default:
                name = "选择考试";
                break;
        }
        return name;
    }

    /**
     * Returns the score band for a 1-based level within the exam's band list. It returns an empty
     * string when the exam type has no bands or the level is outside that exam's range. For
     * example, SAT with level 3 gives 1900-2000, while SAT with level 8 or level 0 gives an empty
     * string.
     */
    public static String getLevelString(int examType, int level) {
        String levelString = "";
        // Each branch holds a different number of bands: SAT, Gao and IELTS have seven, Zhong has
        // six, TOEFL five, TEM four and CET three.
        if (examType == Exam_Type.ExamTypeSAT) {
            if (level == 1)
                levelString = "<1800";
            else if (level == 2)
                levelString = "1800-1900";
            else if (level == 3)
                levelString = "1900-2000";
            else if (level == 4)
                levelString = "2000-2100";
            else if (level == 5)
                levelString = "2100-2200";
            else if (level == 6)
                levelString = "2200-2300";
            else if (level == 7)
                levelString = "2300-2400";
        } else if (examType == Exam_Type.ExamTypeCET4 || examType == Exam_Type.ExamTypeCET6) {
            // CET4 and CET6 share the same three bands, so level 2 gives 425-550 for either exam.
            if (level == 1)
                levelString = "<425";
            else if (level == 2)
                levelString = "425-550";
            else if (level == 3)
                levelString = "550-710";
        } else if (examType == Exam_Type.ExamTypeTOEFL) {
            if (level == 1)
                levelString = "<80";
            else if (level == 2)
                levelString = "80-90";
            else if (level == 3)
                levelString = "90-100";
            else if (level == 4)
                levelString = "100-110";
            else if (level == 5)
                levelString = "110-120";
        } else if (examType == Exam_Type.ExamTypeZhong) {
            if (level == 1)
                levelString = "<100";
            else if (level == 2)
                levelString = "100-110";
            else if (level == 3)
                levelString = "110-120";
            else if (level == 4)
                levelString = "120-130";
            else if (level == 5)
                levelString = "130-140";
            else if (level == 6)
                levelString = "140-150";
        } else if (examType == Exam_Type.ExamTypeGao) {
            if (level == 1)
                levelString = "<90";
            else if (level == 2)
                levelString = "90-100";
            else if (level == 3)
                levelString = "100-110";
            else if (level == 4)
                levelString = "110-120";
            else if (level == 5)
                levelString = "120-130";
            else if (level == 6)
                levelString = "130-140";
            else if (level == 7)
                levelString = "140-150";
        } else if (examType == Exam_Type.ExamTypeIELTS) {
            // IELTS bands go in half-point steps, so the text holds decimals; for example, level 4
            // gives 7-7.5.
            if (level == 1)
                levelString = "<6";
            else if (level == 2)
                levelString = "6-6.5";
            else if (level == 3)
                levelString = "6.5-7";
            else if (level == 4)
                levelString = "7-7.5";
            else if (level == 5)
                levelString = "7.5-8";
            else if (level == 6)
                levelString = "8-8.5";
            else if (level == 7)
                levelString = "8.5-9";
        } else if (examType == Exam_Type.ExamTypeTEM4 || examType == Exam_Type.ExamTypeTEM8) {
            // TEM4 and TEM8 share one table. Its last band, level 4, spans 80-100, which is wider
            // than the others.
            if (level == 1)
                levelString = "<60";
            else if (level == 2)
                levelString = "60-70";
            else if (level == 3)
                levelString = "70-80";
            else if (level == 4)
                levelString = "80-100";
        }

        // ExamTypeNA and unlisted types reach here still holding the initial empty string.
        return levelString;
    }
}
