/*
 * Builds and holds the app-wide avatar part data once at start-up. onCreate runs initPartData,
 * which scans R.drawable by reflection for pictures named pic_sN_<number> or pic_s1_g_<number>,
 * groups them by prefix in number order, and turns each part into parallel SHOW (drawable id) and
 * INDEX (part number) arrays that begin with fixed items. It then reads the hair and skin color
 * resources, derives the transformation outfit table, and fills the default and current selections
 * for one and two persons. It also fills the per-tab name, icon and page-function tables, all
 * indexed by the INDEX_* numbers. The get_*_POS methods lazily invert an INDEX or color-value
 * array into a value-to-position map, so they rely on initPartData having run; the other getters
 * lazily cache version, language, platform and the RecordHelper.
 */
package com.cynoria.myoface;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageManager;
import android.util.Log;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasicDataApplication extends Application {
    private String LOG_TAG = "myoface";

    /**
     * Created on the first getRecordHelper call and reused afterwards.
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
     * Equals the highest tab index, so arrays with one slot per part are sized LAST_INDEX + 1.
     */
    public int LAST_INDEX;


    /**
     * The getters below treat -1 in pf and lan as unset and replace it with 0.
     */
    public int pf;
    public String vr;
    public String sysvr;
    public int lan;
    public String openid;                        //用户唯一标识
    public String token;                        //用户登录凭证
    public String nickname;                        //用户昵称
    public int isSessionValid;                    //登录token是否有效


    //鼻子部件的数据
    public Integer[] NOSE_PIC_INDEX;
    /**
     * Each *_POS map goes from a part number to its position in the matching INDEX and SHOW
     * arrays; it stays null until its get_ method builds it.
     */
    public Map<Integer, Integer> NOSE_PIC_INDEX_POS;
    /**
     * Each SHOW array runs parallel to its INDEX array: position i holds the drawable id for part
     * number INDEX[i].
     */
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
     * Two rows of four slots, filled with 0 in initPartData.
     */
    public Integer[][] BIANSHEN_INDEX_TMP2;
    public Integer[] BIANSHEN_PIC_INDEX;
    /**
     * One row per BIANSHEN_PIC_INDEX position, holding four part numbers derived from the
     * transformation number.
     */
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
    /**
     * Bubble numbers used by the two-person editor; it shares no array with the single-person
     * QIPAO_PIC_INDEX.
     */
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
     * Keys are the "#rrggbb" strings of SKINCOLOR_PIC_SHOW_VALUE plus "select"; values are
     * positions in SKINCOLOR_PIC_SHOW.
     */
    public Map<String, Integer> SKINCOLOR_PIC_SHOW_POS;
    public String[] SKINCOLOR_PIC_SHOW_VALUE;

    public Integer[] HAIRCOLOR_PIC_SHOW;
    public Map<String, Integer> HAIRCOLOR_PIC_SHOW_POS;
    public String[] HAIRCOLOR_PIC_SHOW_VALUE;

    // 各部件选中时候的部件，颜色编号
    public String[][] itemIndexsColorInit;
    /**
     * Laid out as [gender][part index]; the current copies below share this layout.
     */
    public int[][] itemIndexsNumInit;
    public String[][] itemIndexsColor;
    public int[][] itemIndexsNum;
    /**
     * Laid out as [mode][person][part index] for the two-person editor.
     */
    public String[][][] itemIndexsColorInit2;
    public int[][][] itemIndexsNumInit2;
    public String[][][] itemIndexsColor2;
    public int[][][] itemIndexsNum2;

    // 部件类型
    public Integer[] ALL_PART_STR;
    /**
     * Copies of the single-person tables, so they can differ without touching the originals.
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


	/**
	 * Reads versionName only on the first call and caches the result, including the fallback text.
	 */
	public String getAppVersion()
	{
		if(vr==null)
			vr = getVersion(getApplicationContext());
		return vr;
	}
	
	/**
	 * A stored -1 is turned into 0 and kept; any other value is returned as is.
	 */
	public int getLanguage()
	{
		if(lan==-1)
			lan = 0;
			
		return lan;
	}
	
	public int getPlatform()
	{
		if(pf==-1)
			pf = 0;
		return pf;
	}
	
	/**
	 * The first call creates the helper, calls init() on it once and logs; later calls return the
	 * same object.
	 */
	public RecordHelper getRecordHelper()
	{
		if(recordhelper==null)
		{
			Log.e(LOG_TAG,"BasicDataApplication|recordhelper==null|init");
			recordhelper = new RecordHelper(this);
			recordhelper.init();
		}
		return recordhelper;
	}
	
	/**
	 * Caches the platform's API level string from Build.VERSION.SDK.
	 */
	public String getSystemVersion()
	{
		if(sysvr==null)
			sysvr = android.os.Build.VERSION.SDK;
		return sysvr;
	}
	
	/**
	 * Returns the installed versionName for the context's own package, or "unknow_appversion" when
	 * the package lookup throws NameNotFoundException.
	 */
	public String getVersion(Context context){
        String verName="unknow_appversion";
        try {
	        PackageManager pm = context.getPackageManager();
	        PackageInfo info;
			info = pm.getPackageInfo(context.getPackageName(),0);
	        verName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        return verName;
	}
	/**
	 * Inverts BG_PIC_INDEX on the first call; for example INDEX {1, 4, 9} gives {1:0, 4:1, 9:2},
	 * so get(9) returns 2, the position in BG_PIC_SHOW.
	 */
	public Map<Integer,Integer> get_BG_PIC_INDEX_POS()
	{
		if(BG_PIC_INDEX_POS==null)
		{
			BG_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<BG_PIC_INDEX.length;i++)
			{
				BG_PIC_INDEX_POS.put(BG_PIC_INDEX[i],i);
			}
		}
		return BG_PIC_INDEX_POS;
	}
	/**
	 * Same inversion for the transformation numbers; position 0 is the leading "nothing" item
	 * numbered 0.
	 */
	public Map<Integer,Integer> get_BIANSHEN_PIC_INDEX_POS()
	{
		if(BIANSHEN_PIC_INDEX_POS==null)
		{
			BIANSHEN_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<BIANSHEN_PIC_INDEX.length;i++)
			{
				BIANSHEN_PIC_INDEX_POS.put(BIANSHEN_PIC_INDEX[i],i);
			}
		}
		return BIANSHEN_PIC_INDEX_POS;
	}
	/**
	 * Needs initPartData to have filled CLOTHES_FEMALE_PIC_INDEX first, because the loop reads its
	 * length.
	 */
	public Map<Integer,Integer> get_CLOTHES_FEMALE_PIC_INDEX_POS()
	{
		if(CLOTHES_FEMALE_PIC_INDEX_POS==null)
		{
			CLOTHES_FEMALE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<CLOTHES_FEMALE_PIC_INDEX.length;i++)
			{
				CLOTHES_FEMALE_PIC_INDEX_POS.put(CLOTHES_FEMALE_PIC_INDEX[i],i);
			}
		}
		return CLOTHES_FEMALE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for men's clothes.
	 */
	public Map<Integer,Integer> get_CLOTHES_MAN_PIC_INDEX_POS()
	{
		if(CLOTHES_MAN_PIC_INDEX_POS==null)
		{
			CLOTHES_MAN_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<CLOTHES_MAN_PIC_INDEX.length;i++)
			{
				CLOTHES_MAN_PIC_INDEX_POS.put(CLOTHES_MAN_PIC_INDEX[i],i);
			}
		}
		return CLOTHES_MAN_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for expressions.
	 */
	public Map<Integer,Integer> get_EXP_PIC_INDEX_POS()
	{
		if(EXP_PIC_INDEX_POS==null)
		{
			EXP_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<EXP_PIC_INDEX.length;i++)
			{
				EXP_PIC_INDEX_POS.put(EXP_PIC_INDEX[i],i);
			}
		}
		return EXP_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for eyebrows.
	 */
	public Map<Integer,Integer> get_EYEBROWS_PIC_INDEX_POS()
	{
		if(EYEBROWS_PIC_INDEX_POS==null)
		{
			EYEBROWS_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<EYEBROWS_PIC_INDEX.length;i++)
			{
				EYEBROWS_PIC_INDEX_POS.put(EYEBROWS_PIC_INDEX[i],i);
			}
		}
		return EYEBROWS_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for eyes.
	 */
	public Map<Integer,Integer> get_EYE_PIC_INDEX_POS()
	{
		if(EYE_PIC_INDEX_POS==null)
		{
			EYE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<EYE_PIC_INDEX.length;i++)
			{
				EYE_PIC_INDEX_POS.put(EYE_PIC_INDEX[i],i);
			}
		}
		return EYE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for faces.
	 */
	public Map<Integer,Integer> get_FACE_PIC_INDEX_POS()
	{
		if(FACE_PIC_INDEX_POS==null)
		{
			FACE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<FACE_PIC_INDEX.length;i++)
			{
				FACE_PIC_INDEX_POS.put(FACE_PIC_INDEX[i],i);
			}
		}
		return FACE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for blush; its position 0 is the leading item numbered 0.
	 */
	public Map<Integer,Integer> get_FEATURE_PIC_INDEX_POS()
	{
		if(FEATURE_PIC_INDEX_POS==null)
		{
			FEATURE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<FEATURE_PIC_INDEX.length;i++)
			{
				FEATURE_PIC_INDEX_POS.put(FEATURE_PIC_INDEX[i],i);
			}
		}
		return FEATURE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for glasses.
	 */
	public Map<Integer,Integer> get_GLASS_PIC_INDEX_POS()
	{
		if(GLASS_PIC_INDEX_POS==null)
		{
			GLASS_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<GLASS_PIC_INDEX.length;i++)
			{
				GLASS_PIC_INDEX_POS.put(GLASS_PIC_INDEX[i],i);
			}
		}
		return GLASS_PIC_INDEX_POS;
	}
	/**
	 * Keyed by color string; if two colors share a string, put overwrites, so the later position
	 * wins; "select" maps to the last slot, 25.
	 */
	public Map<String,Integer> get_HAIRCOLOR_PIC_SHOW_POS()
	{
		if(HAIRCOLOR_PIC_SHOW_POS==null)
		{
			HAIRCOLOR_PIC_SHOW_POS = new HashMap<String,Integer>();
			for(int i=0;i<HAIRCOLOR_PIC_SHOW_VALUE.length;i++)
			{
				HAIRCOLOR_PIC_SHOW_POS.put(HAIRCOLOR_PIC_SHOW_VALUE[i],i);
			}
		}
		return HAIRCOLOR_PIC_SHOW_POS;
	}
	/**
	 * Same lazy inversion for women's hair.
	 */
	public Map<Integer,Integer> get_HAIR_FEMALE_PIC_INDEX_POS()
	{
		if(HAIR_FEMALE_PIC_INDEX_POS==null)
		{
			HAIR_FEMALE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<HAIR_FEMALE_PIC_INDEX.length;i++)
			{
				HAIR_FEMALE_PIC_INDEX_POS.put(HAIR_FEMALE_PIC_INDEX[i],i);
			}
		}
		return HAIR_FEMALE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for men's hair.
	 */
	public Map<Integer,Integer> get_HAIR_MAN_PIC_INDEX_POS()
	{
		if(HAIR_MAN_PIC_INDEX_POS==null)
		{
			HAIR_MAN_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<HAIR_MAN_PIC_INDEX.length;i++)
			{
				HAIR_MAN_PIC_INDEX_POS.put(HAIR_MAN_PIC_INDEX[i],i);
			}
		}
		return HAIR_MAN_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for hats.
	 */
	public Map<Integer,Integer> get_HAT_PIC_INDEX_POS()
	{
		if(HAT_PIC_INDEX_POS==null)
		{
			HAT_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<HAT_PIC_INDEX.length;i++)
			{
				HAT_PIC_INDEX_POS.put(HAT_PIC_INDEX[i],i);
			}
		}
		return HAT_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for likes.
	 */
	public Map<Integer,Integer> get_LIKE_PIC_INDEX_POS()
	{
		if(LIKE_PIC_INDEX_POS==null)
		{
			LIKE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<LIKE_PIC_INDEX.length;i++)
			{
				LIKE_PIC_INDEX_POS.put(LIKE_PIC_INDEX[i],i);
			}
		}
		return LIKE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for mouths.
	 */
	public Map<Integer,Integer> get_MOUSE_PIC_INDEX_POS()
	{
		if(MOUSE_PIC_INDEX_POS==null)
		{
			MOUSE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<MOUSE_PIC_INDEX.length;i++)
			{
				MOUSE_PIC_INDEX_POS.put(MOUSE_PIC_INDEX[i],i);
			}
		}
		return MOUSE_PIC_INDEX_POS;
	}
	/**
	 * Same lazy inversion for noses.
	 */
	public Map<Integer,Integer> get_NOSE_PIC_INDEX_POS()
	{
		if(NOSE_PIC_INDEX_POS==null)
		{
			NOSE_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<NOSE_PIC_INDEX.length;i++)
			{
				NOSE_PIC_INDEX_POS.put(NOSE_PIC_INDEX[i],i);
			}
		}
		return NOSE_PIC_INDEX_POS;
	}
	/**
	 * For the two-person bubbles the first keys come in head order 0, 1, -1, so -1 maps to
	 * position 2.
	 */
	public Map<Integer,Integer> get_QIPAO_PIC_INDEX2_POS()
	{
		if(QIPAO_PIC_INDEX2_POS==null)
		{
			QIPAO_PIC_INDEX2_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<QIPAO_PIC_INDEX2.length;i++)
			{
				QIPAO_PIC_INDEX2_POS.put(QIPAO_PIC_INDEX2[i],i);
			}
		}
		return QIPAO_PIC_INDEX2_POS;
	}
	/**
	 * Same lazy inversion for single-person bubbles.
	 */
	public Map<Integer,Integer> get_QIPAO_PIC_INDEX_POS()
	{
		if(QIPAO_PIC_INDEX_POS==null)
		{
			QIPAO_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			for(int i=0;i<QIPAO_PIC_INDEX.length;i++)
			{
				QIPAO_PIC_INDEX_POS.put(QIPAO_PIC_INDEX[i],i);
			}
		}
		return QIPAO_PIC_INDEX_POS;
	}
	/**
	 * Same as the hair-color map; "select" maps to the last slot, 21.
	 */
	public Map<String,Integer> get_SKINCOLOR_PIC_SHOW_POS()
	{
		if(SKINCOLOR_PIC_SHOW_POS==null)
		{
			SKINCOLOR_PIC_SHOW_POS = new HashMap<String,Integer>();
			for(int i=0;i<SKINCOLOR_PIC_SHOW_VALUE.length;i++)
			{
				SKINCOLOR_PIC_SHOW_POS.put(SKINCOLOR_PIC_SHOW_VALUE[i],i);
			}
		}
		return SKINCOLOR_PIC_SHOW_POS;
	}
	
	/**
	 * All part tables are built here, before any activity runs, so the get_ methods can read them
	 * afterwards.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.e(LOG_TAG,"BasicDataApplication|onCreate");
		initPartData();
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Log.e(LOG_TAG,"BasicDataApplication|onLowMemory");
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		Log.e(LOG_TAG,"BasicDataApplication|onTerminate");
	}

	// 初始化各部件的数据：部件图片来自 R.drawable 中的 pic_sN_<编号>，按编号排序
	private void initPartData()
	{
		// 部件编号，即标签页的顺序
		INDEX_HAIR = 0;
		INDEX_HAIRCOLOR = 1;
		INDEX_FACE = 2;
		INDEX_SKINCOLOR = 3;
		INDEX_EYEBROWS = 4;
		INDEX_EYE = 5;
		INDEX_MOUSE = 6;
		INDEX_NOSE = 7;
		INDEX_FEATURE = 8;
		INDEX_GLASS = 9;
		INDEX_CLOTHES = 10;
		INDEX_HAT = 11;
		INDEX_LIKE = 12;
		INDEX_BLACKGROUD = 13;
		INDEX_EXP = 14;
		INDEX_QIPAO = 15;
		INDEX_BIANSHEN = 16;
		// Must stay equal to the largest INDEX_* value, since tab arrays and per-person arrays are
		// sized from it.
		LAST_INDEX = 16;

		// 按组收集图片：组 "sN_"（变身为 "s1_g_"）-> 编号 -> 图片资源；pic_s8_g_ 不是发型的缩略图，不用
		Map<String, TreeMap<Integer, Integer>> pics = new HashMap<String, TreeMap<Integer, Integer>>();
		// For example pic_s8_20003 gives group "s8_" and number 20003, while pic_s1_g_12 gives
		// group "s1_g_" and number 12; a pic_s8_g_ name lands in group "s8_g_" and so never mixes
		// into "s8_".
		Pattern pattern = Pattern.compile("pic_(s\\d+_(g_)?)(\\d+)");
		for (Field field : R.drawable.class.getFields())
		{
			Matcher matcher = pattern.matcher(field.getName());
			if (matcher.matches())
			{
				// The first picture of a group creates its map; a later field with the same group
				// and number would replace the earlier id.
				if (!pics.containsKey(matcher.group(1)))
					pics.put(matcher.group(1), new TreeMap<Integer, Integer>());
				pics.get(matcher.group(1)).put(Integer.valueOf(matcher.group(3)), getResId(R.drawable.class, field.getName()));
			}
		}
		// 放在最前面的固定项：编号 -> 图片
		Map<Integer, Integer> noHead = new LinkedHashMap<Integer, Integer>();
		// noneHead puts number 0 with the "nothing" picture first, so the user can clear the part;
		// noHead adds nothing.
		Map<Integer, Integer> noneHead = new LinkedHashMap<Integer, Integer>();
		noneHead.put(0, R.drawable.show_nothing);
		// Copies keep insertion order, so qipaoHead is 0 then 1, and qipaoHead2 is 0, 1, -1.
		Map<Integer, Integer> qipaoHead = new LinkedHashMap<Integer, Integer>(noneHead);
		qipaoHead.put(1, R.drawable.bt_qipao_up);
		Map<Integer, Integer> qipaoHead2 = new LinkedHashMap<Integer, Integer>(qipaoHead);
		qipaoHead2.put(-1, R.drawable.bt_qipao_up);

		// Each group looked up below must exist, or get returns null and the call throws;
		// headMap(20000) keeps numbers below 20000 for men.
		Integer[][] arr = getPartArrays(noHead, pics.get("s8_").headMap(20000));
		HAIR_MAN_PIC_SHOW = arr[0];
		HAIR_MAN_PIC_INDEX = arr[1];
		// tailMap(20000) keeps numbers from 20000 up for women.
		arr = getPartArrays(noHead, pics.get("s8_").tailMap(20000));
		HAIR_FEMALE_PIC_SHOW = arr[0];
		HAIR_FEMALE_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s3_"));
		FACE_PIC_SHOW = arr[0];
		FACE_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s6_"));
		EYEBROWS_PIC_SHOW = arr[0];
		EYEBROWS_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s5_"));
		EYE_PIC_SHOW = arr[0];
		EYE_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s4_"));
		MOUSE_PIC_SHOW = arr[0];
		MOUSE_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s7_"));
		NOSE_PIC_SHOW = arr[0];
		NOSE_PIC_INDEX = arr[1];
		// Group s11_ is shared: numbers below 20000 are blush here, and numbers from 20000 up are
		// expressions further down.
		arr = getPartArrays(noneHead, pics.get("s11_").headMap(20000));
		FEATURE_PIC_SHOW = arr[0];
		FEATURE_PIC_INDEX = arr[1];
		arr = getPartArrays(noneHead, pics.get("s2_"));
		GLASS_PIC_SHOW = arr[0];
		GLASS_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s10_").headMap(20000));
		CLOTHES_MAN_PIC_SHOW = arr[0];
		CLOTHES_MAN_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s10_").tailMap(20000));
		CLOTHES_FEMALE_PIC_SHOW = arr[0];
		CLOTHES_FEMALE_PIC_INDEX = arr[1];
		arr = getPartArrays(noneHead, pics.get("s13_"));
		HAT_PIC_SHOW = arr[0];
		HAT_PIC_INDEX = arr[1];
		// Group s12_ is split at 40000: numbers from 40000 up are likes, and lower numbers are
		// backgrounds.
		arr = getPartArrays(noneHead, pics.get("s12_").tailMap(40000));
		LIKE_PIC_SHOW = arr[0];
		LIKE_PIC_INDEX = arr[1];
		arr = getPartArrays(noHead, pics.get("s12_").headMap(40000));
		BG_PIC_SHOW = arr[0];
		BG_PIC_INDEX = arr[1];
		// 0 是默认表情
		arr = getPartArrays(noneHead, pics.get("s11_").tailMap(20000));
		EXP_PIC_SHOW = arr[0];
		EXP_PIC_INDEX = arr[1];
		// 单人气泡：0 无，1 文字气泡；双人气泡：0 清除，1 气泡，-1 文字气泡
		arr = getPartArrays(qipaoHead, pics.get("s9_").headMap(30));
		QIPAO_PIC_SHOW = arr[0];
		QIPAO_PIC_INDEX = arr[1];
		// Group s9_ is split at 30: numbers below 30 go to the single-person bubbles, and 30 and
		// above go to the two-person ones.
		arr = getPartArrays(qipaoHead2, pics.get("s9_").tailMap(30));
		QIPAO_PIC_SHOW2 = arr[0];
		QIPAO_PIC_INDEX2 = arr[1];
		// Transformations take the separate "s1_g_" group, with the "nothing" item numbered 0
		// first.
		arr = getPartArrays(noneHead, pics.get("s1_g_"));
		BIANSHEN_PIC_SHOW = arr[0];
		BIANSHEN_PIC_INDEX = arr[1];

		// 颜色：颜色资源的字符串为 "#ffrrggbb"，取其 "#rrggbb"；最后一项打开颜色选择框
		HAIRCOLOR_PIC_SHOW = new Integer[26];
		HAIRCOLOR_PIC_SHOW_VALUE = new String[26];
		for (int i = 0; i < 25; i++)
		{
			HAIRCOLOR_PIC_SHOW[i] = getResId(R.color.class, "haircolor_" + i);
			// For example "#ff8a5c3d" becomes "#8a5c3d" after dropping the first three characters.
			HAIRCOLOR_PIC_SHOW_VALUE[i] = "#" + getResources().getString(HAIRCOLOR_PIC_SHOW[i]).substring(3);
		}
		HAIRCOLOR_PIC_SHOW[25] = R.drawable.pic_select_color;
		HAIRCOLOR_PIC_SHOW_VALUE[25] = "select";
		// Skin colors are named from 1, so slot i reads skincolor_(i + 1) and slot 0 holds
		// skincolor_1.
		SKINCOLOR_PIC_SHOW = new Integer[22];
		SKINCOLOR_PIC_SHOW_VALUE = new String[22];
		for (int i = 0; i < 21; i++)
		{
			SKINCOLOR_PIC_SHOW[i] = getResId(R.color.class, "skincolor_" + (i + 1));
			SKINCOLOR_PIC_SHOW_VALUE[i] = "#" + getResources().getString(SKINCOLOR_PIC_SHOW[i]).substring(3);
		}
		SKINCOLOR_PIC_SHOW[21] = R.drawable.pic_select_color;
		SKINCOLOR_PIC_SHOW_VALUE[21] = "select";

		// 变身：每个变身的 {衣服, 背景, 喜好, 帽子}，由变身编号取余选出；
		// 男女衣服编号没有相同的，所以衣服取自男装
		BIANSHEN_PIC_INDEX_MAP = new Integer[BIANSHEN_PIC_INDEX.length][];
		for (int i = 0; i < BIANSHEN_PIC_INDEX.length; i++)
		{
			int id = BIANSHEN_PIC_INDEX[i];
			// Worked example: number 7 with 5 men's clothes picks CLOTHES_MAN_PIC_INDEX[7 % 5] =
			// [2]. With 4 hats it picks HAT_PIC_INDEX[1 + 7 % 3] = [2]. The 1 + … skips position
			// 0, the "nothing" item in likes and hats, so those two arrays need at least two
			// entries.
			BIANSHEN_PIC_INDEX_MAP[i] = new Integer[] {
					CLOTHES_MAN_PIC_INDEX[id % CLOTHES_MAN_PIC_INDEX.length],
					BG_PIC_INDEX[id % BG_PIC_INDEX.length],
					LIKE_PIC_INDEX[1 + id % (LIKE_PIC_INDEX.length - 1)],
					HAT_PIC_INDEX[1 + id % (HAT_PIC_INDEX.length - 1)] };
		}
		// Integer arrays start with null elements, so every slot is set to 0.
		BIANSHEN_INDEX_TMP = new Integer[4];
		Arrays.fill(BIANSHEN_INDEX_TMP, 0);
		BIANSHEN_INDEX_TMP2 = new Integer[2][4];
		Arrays.fill(BIANSHEN_INDEX_TMP2[0], 0);
		Arrays.fill(BIANSHEN_INDEX_TMP2[1], 0);

		// 默认形象 [性别][部件]：0 男，1 女
		itemIndexsNumInit = new int[][] {
				getDefaultNums(1, 1, 1, 1, 1, 1, 1, 1),
				getDefaultNums(20000, 20000, 20000, 20000, 20000, 20000, 20000, 1) };
		// Men get hair color slot 0 and women slot 3; both get skin slot 0, which is skincolor_1.
		itemIndexsColorInit = new String[][] {
				getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[0], SKINCOLOR_PIC_SHOW_VALUE[0]),
				getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[3], SKINCOLOR_PIC_SHOW_VALUE[0]) };
		// 双人默认形象 [模式][人物][部件]：模式 0 男和女，1 两个女，2 两个男；两人背景相同
		itemIndexsNumInit2 = new int[][][] {
				{ getDefaultNums(1, 1, 1, 1, 1, 1, 1, 1),
					getDefaultNums(20000, 20000, 20000, 20000, 20000, 20000, 20000, 1) },
				{ getDefaultNums(20000, 20000, 20000, 20000, 20000, 20000, 20000, 1),
					getDefaultNums(20001, 20001, 20001, 20001, 20001, 20001, 20001, 1) },
				{ getDefaultNums(1, 1, 1, 1, 1, 1, 1, 1),
					getDefaultNums(2, 2, 2, 2, 2, 2, 2, 1) } };
		// Skin slot 2 here is skincolor_3, because of the one-step offset in the skin color loop.
		itemIndexsColorInit2 = new String[][][] {
				{ getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[0], SKINCOLOR_PIC_SHOW_VALUE[0]),
					getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[3], SKINCOLOR_PIC_SHOW_VALUE[0]) },
				{ getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[3], SKINCOLOR_PIC_SHOW_VALUE[0]),
					getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[13], SKINCOLOR_PIC_SHOW_VALUE[2]) },
				{ getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[0], SKINCOLOR_PIC_SHOW_VALUE[0]),
					getDefaultColors(HAIRCOLOR_PIC_SHOW_VALUE[7], SKINCOLOR_PIC_SHOW_VALUE[2]) } };
		// 当前选中的部件和颜色，从默认值复制
		itemIndexsNum = new int[2][];
		itemIndexsColor = new String[2][];
		// The rows are cloned so that editing the current selection leaves the Init defaults
		// intact for a later reset; ints and Strings need no deeper copy.
		for (int i = 0; i < 2; i++)
		{
			itemIndexsNum[i] = itemIndexsNumInit[i].clone();
			itemIndexsColor[i] = itemIndexsColorInit[i].clone();
		}
		// Three modes of two persons each, copied row by row from the two-person defaults.
		itemIndexsNum2 = new int[3][2][];
		itemIndexsColor2 = new String[3][2][];
		for (int m = 0; m < 3; m++)
		{
			for (int i = 0; i < 2; i++)
			{
				itemIndexsNum2[m][i] = itemIndexsNumInit2[m][i].clone();
				itemIndexsColor2[m][i] = itemIndexsColorInit2[m][i].clone();
			}
		}

		// 标签页：名称、图标 tab_N / tab_N_down、页面函数名
		ALL_PART_STR = new Integer[] { R.string.hair, R.string.haircolor, R.string.face,
				R.string.skincolor, R.string.eyebrows, R.string.eye, R.string.mouse, R.string.nose,
				R.string.feature, R.string.glass, R.string.clothes, R.string.hat, R.string.like,
				R.string.blackground, R.string.exp, R.string.qipao, R.string.bianshen };
		// One icon per part; position i is the tab for the part whose INDEX_* value is i.
		ALL_PART_TABPIC = new Integer[LAST_INDEX + 1];
		ALL_PART_TABPIC_DOWN = new Integer[LAST_INDEX + 1];
		for (int i = 0; i <= LAST_INDEX; i++)
		{
			// Icons are named from 1, so position 0 reads tab_1 and tab_1_down.
			ALL_PART_TABPIC[i] = getResId(R.drawable.class, "tab_" + (i + 1));
			ALL_PART_TABPIC_DOWN[i] = getResId(R.drawable.class, "tab_" + (i + 1) + "_down");
		}
		// The order of entries must match the INDEX_* numbering, as in ALL_PART_STR.
		ALL_PART_JSFUN = new Integer[] { R.string.jsfun_hair, R.string.jsfun_haircolor,
				R.string.jsfun_face, R.string.jsfun_skincolor, R.string.jsfun_eyebrows,
				R.string.jsfun_eye, R.string.jsfun_mouse, R.string.jsfun_nose,
				R.string.jsfun_feature, R.string.jsfun_glass, R.string.jsfun_clothes,
				R.string.jsfun_hat, R.string.jsfun_like, R.string.jsfun_blackground,
				R.string.jsfun_exp, R.string.jsfun_qipao, R.string.jsfun_bianshen };
		// 双人编辑器相同，只是气泡用 jsfun_qipao2
		ALL_PART_STR2 = ALL_PART_STR.clone();
		// Each clone is a separate array, so the change to ALL_PART_JSFUN2 below leaves
		// ALL_PART_JSFUN as it was.
		ALL_PART_TABPIC2 = ALL_PART_TABPIC.clone();
		ALL_PART_TABPIC_DOWN2 = ALL_PART_TABPIC_DOWN.clone();
		ALL_PART_JSFUN2 = ALL_PART_JSFUN.clone();
		// Only the bubble slot differs between the single- and two-person editors.
		ALL_PART_JSFUN2[INDEX_QIPAO] = R.string.jsfun_qipao2;
	}

	// 一个部件的 {SHOW, INDEX}：先是 head 中的固定项，再是按编号排序的图片（编号已在 head 中的不再加入）
	private Integer[][] getPartArrays(Map<Integer, Integer> head, SortedMap<Integer, Integer> pics)
	{
		// Example: head {0: nothing} with pictures {0: a, 3: b, 5: c} gives SHOW [nothing, b, c]
		// and INDEX [0, 3, 5].
		Map<Integer, Integer> all = new LinkedHashMap<Integer, Integer>(head);
		for (Map.Entry<Integer, Integer> pic : pics.entrySet())
		{
			// A picture whose number is already a head key is dropped, so a fixed item always
			// keeps its number.
			if (!all.containsKey(pic.getKey()))
				all.put(pic.getKey(), pic.getValue());
		}
		// values() and keySet() walk the same LinkedHashMap in the same order, which keeps SHOW[i]
		// and INDEX[i] paired.
		return new Integer[][] { all.values().toArray(new Integer[0]), all.keySet().toArray(new Integer[0]) };
	}

	// 一个人物各部件的默认编号；腮红、眼镜、帽子、喜好、表情、气泡、变身为 0，颜色在 getDefaultColors
	private int[] getDefaultNums(int hair, int face, int eyebrows, int eye, int mouse, int nose, int clothes, int bg)
	{
		// Every slot not set below stays 0, which is Java's default for int arrays.
		int[] nums = new int[LAST_INDEX + 1];
		nums[INDEX_HAIR] = hair;
		nums[INDEX_FACE] = face;
		nums[INDEX_EYEBROWS] = eyebrows;
		nums[INDEX_EYE] = eye;
		nums[INDEX_MOUSE] = mouse;
		nums[INDEX_NOSE] = nose;
		nums[INDEX_CLOTHES] = clothes;
		nums[INDEX_BLACKGROUD] = bg;
		return nums;
	}

	// 一个人物的默认颜色 "#rrggbb"，只有发色和肤色两项
	private String[] getDefaultColors(String hairColor, String skinColor)
	{
		String[] colors = new String[LAST_INDEX + 1];
		// All slots start as empty strings rather than null; only the hair and skin color slots
		// get real values.
		Arrays.fill(colors, "");
		colors[INDEX_HAIRCOLOR] = hairColor;
		colors[INDEX_SKINCOLOR] = skinColor;
		return colors;
	}

	// R 的内部类 c 中名为 name 的资源编号
	private int getResId(Class<?> c, String name)
	{
		try
		{
			// R fields are static, so getInt is passed null as its target object.
			return c.getField(name).getInt(null);
		} catch (Exception e)
		{
			e.printStackTrace();
			// A missing name is logged and gives 0, so callers see 0 instead of an exception.
			return 0;
		}
	}
}
