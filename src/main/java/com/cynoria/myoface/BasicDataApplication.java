package com.cynoria.myoface;

import android.app.Application;
import java.util.Map;

/**
 * Android creates one instance of this class per process, so these public fields act as state
 * shared by every component until the process dies.
 */
public class BasicDataApplication extends Application {
    private String LOG_TAG = "myoface";

    /**
     * Stays null until assigned, so callers must not dereference it before then.
     */
    private RecordHelper recordhelper = null;


   	// 各部件编号
    public int INDEX_NOSE;
    public int INDEX_FEATURE;
    public int INDEX_FACE;
    public int INDEX_MOUSE;
    public int INDEX_GLASS;
    public int INDEX_EXP;
    public int INDEX_HAT;
    public int INDEX_EYE;
    public int INDEX_BIANSHEN;
    public int INDEX_BLACKGROUD;
    public int INDEX_HAIR;
    public int INDEX_QIPAO;
    public int INDEX_EYEBROWS;
    public int INDEX_CLOTHES;
    public int INDEX_SKINCOLOR;
    public int INDEX_HAIRCOLOR;
    public int INDEX_LIKE;
    /**
     * Defaults to 0 like the other indexes and has no link to them unless assigned.
     */
    public int LAST_INDEX;


    public int pf;
    public String vr;
    public String sysvr;
    public int lan;
    public String openid;                        //用户唯一标识
    public String token;                        //用户登录凭证
    public String nickname;                        //用户昵称
    /**
     * Stored as an int flag rather than a boolean; it reads 0 before any assignment.
     */
    public int isSessionValid;                    //登录token是否有效


    //鼻子部件的数据
    public Integer[] NOSE_PIC_INDEX;
    public Map<Integer, Integer> NOSE_PIC_INDEX_POS;
    public Integer[] NOSE_PIC_SHOW;

    //魅力腮红部件的数据
    public Integer[] FEATURE_PIC_INDEX;
    public Map<Integer, Integer> FEATURE_PIC_INDEX_POS;
    public Integer[] FEATURE_PIC_SHOW;

    //脸基础皮肤图片的数据
    public Integer[] FACE_PIC_INDEX;
    public Map<Integer, Integer> FACE_PIC_INDEX_POS;
    public Integer[] FACE_PIC_SHOW;

    //嘴唇部件的数据
    public Integer[] MOUSE_PIC_INDEX;
    public Map<Integer, Integer> MOUSE_PIC_INDEX_POS;
    public Integer[] MOUSE_PIC_SHOW;

    //眼镜部件的数据
    public Integer[] GLASS_PIC_INDEX;
    public Map<Integer, Integer> GLASS_PIC_INDEX_POS;
    public Integer[] GLASS_PIC_SHOW;

    //表情眼睛部件的数据
    public Integer[] EXP_PIC_INDEX;
    public Map<Integer, Integer> EXP_PIC_INDEX_POS;
    public Integer[] EXP_PIC_SHOW;

    //帽子部件的数据
    public Integer[] HAT_PIC_INDEX;
    public Map<Integer, Integer> HAT_PIC_INDEX_POS;
    public Integer[] HAT_PIC_SHOW;

    //眼睛部件的数据
    public Integer[] EYE_PIC_INDEX;
    public Map<Integer, Integer> EYE_PIC_INDEX_POS;
    public Integer[] EYE_PIC_SHOW;

    //变身部件的数据，二维数组
    public Integer[] BIANSHEN_INDEX_TMP;
    /**
     * Has one more dimension than BIANSHEN_INDEX_TMP, so its rows hold groups of values rather
     * than single values.
     */
    public Integer[][] BIANSHEN_INDEX_TMP2;
    public Integer[] BIANSHEN_PIC_INDEX;
    public Integer[][] BIANSHEN_PIC_INDEX_MAP;
    public Map<Integer, Integer> BIANSHEN_PIC_INDEX_POS;
    public Integer[] BIANSHEN_PIC_SHOW;

    //背景布景部件的数据
    public Integer[] BG_PIC_INDEX;
    public Map<Integer, Integer> BG_PIC_INDEX_POS;
    public Integer[] BG_PIC_SHOW;

    //发型男部件的数据
    public Integer[] HAIR_MAN_PIC_INDEX;
    public Map<Integer, Integer> HAIR_MAN_PIC_INDEX_POS;
    public Integer[] HAIR_MAN_PIC_SHOW;

    //发型女部件的数据
    public Integer[] HAIR_FEMALE_PIC_INDEX;
    public Map<Integer, Integer> HAIR_FEMALE_PIC_INDEX_POS;
    public Integer[] HAIR_FEMALE_PIC_SHOW;

    //旗袍部件的数据
    public Integer[] QIPAO_PIC_INDEX;
    public Map<Integer, Integer> QIPAO_PIC_INDEX_POS;
    public Integer[] QIPAO_PIC_INDEX2;
    public Map<Integer, Integer> QIPAO_PIC_INDEX2_POS;
    public Integer[] QIPAO_PIC_SHOW;
    public Integer[] QIPAO_PIC_SHOW2;

    //衣服男部件的数据
    public Integer[] CLOTHES_MAN_PIC_INDEX;
    public Map<Integer, Integer> CLOTHES_MAN_PIC_INDEX_POS;
    public Integer[] CLOTHES_MAN_PIC_SHOW;

    //衣服女部件的数据
    public Integer[] CLOTHES_FEMALE_PIC_INDEX;
    public Map<Integer, Integer> CLOTHES_FEMALE_PIC_INDEX_POS;
    public Integer[] CLOTHES_FEMALE_PIC_SHOW;

    //喜好部件的数据
    public Integer[] LIKE_PIC_INDEX;
    public Map<Integer, Integer> LIKE_PIC_INDEX_POS;
    public Integer[] LIKE_PIC_SHOW;

    //眉毛部件的数据
    public Integer[] EYEBROWS_PIC_INDEX;
    public Map<Integer, Integer> EYEBROWS_PIC_INDEX_POS;
    public Integer[] EYEBROWS_PIC_SHOW;

    public Integer[] SKINCOLOR_PIC_SHOW;
    /**
     * Keyed by String rather than Integer, unlike the other position maps.
     */
    public Map<String, Integer> SKINCOLOR_PIC_SHOW_POS;
    public String[] SKINCOLOR_PIC_SHOW_VALUE;

    public Integer[] HAIRCOLOR_PIC_SHOW;
    public Map<String, Integer> HAIRCOLOR_PIC_SHOW_POS;
    public String[] HAIRCOLOR_PIC_SHOW_VALUE;

    // 各部件选中时候的部件，颜色编号
    public String[][] itemIndexsColorInit;
    public int[][] itemIndexsNumInit;
    public String[][] itemIndexsColor;
    public int[][] itemIndexsNum;
    /**
     * The "2" arrays carry one more dimension than the matching arrays above.
     */
    public String[][][] itemIndexsColorInit2;
    public int[][][] itemIndexsNumInit2;
    public String[][][] itemIndexsColor2;
    public int[][][] itemIndexsNum2;

    // 部件类型
    public Integer[] ALL_PART_STR;
    /**
     * The fields ending in "2" pair with those of the same name without the suffix.
     */
    public Integer[] ALL_PART_STR2;

    // 部件类型
    public Integer[] ALL_PART_TABPIC;
    public Integer[] ALL_PART_TABPIC2;

    // 部件向下延伸类型
    public Integer[] ALL_PART_TABPIC_DOWN;
    public Integer[] ALL_PART_TABPIC_DOWN2;

    // 功能多个参数控件，颜色选择框集合
    public Integer[] ALL_PART_JSFUN;
    public Integer[] ALL_PART_JSFUN2;

}
