package com.cynoria.myoface;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageManager;
import android.util.Log;
import java.util.HashMap;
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


	public String getAppVersion()
	{
		// Cached after the first lookup. If the package has no versionName, vr stays null and the
		// lookup runs again on the next call.
		if(vr==null)
			vr = getVersion(getApplicationContext());
		return vr;
	}
	
	public int getLanguage()
	{
		// The int fields start at 0, so this branch only runs if -1 was stored as an "unset"
		// marker. That marker is reported as language 0.
		if(lan==-1)
			lan = 0;
			
		return lan;
	}
	
	public int getPlatform()
	{
		// Same rule as the language: a stored -1 is reported and kept as platform 0.
		if(pf==-1)
			pf = 0;
		return pf;
	}
	
	public RecordHelper getRecordHelper()
	{
		// The helper is created once per process and reused. init() runs right after construction,
		// so callers never receive an uninitialised helper.
		if(recordhelper==null)
		{
			Log.e(LOG_TAG,"BasicDataApplication|recordhelper==null|init");
			recordhelper = new RecordHelper(this);
			recordhelper.init();
		}
		return recordhelper;
	}
	
	public String getSystemVersion()
	{
		if(sysvr==null)
			sysvr = android.os.Build.VERSION.SDK;
		return sysvr;
	}
	
	public String getVersion(Context context){
        // Returned when the package lookup fails, so callers always get a string unless
        // versionName itself is null.
        String verName="unknow_appversion";
        try {
	        PackageManager pm = context.getPackageManager();
	        PackageInfo info;
			// Flag 0 asks only for basic package info, which is enough to read versionName.
			info = pm.getPackageInfo(context.getPackageName(),0);
	        verName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        return verName;
	}
	public Map<Integer,Integer> get_BG_PIC_INDEX_POS()
	{
		if(BG_PIC_INDEX_POS==null)
		{
			BG_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			// Builds the value-to-position lookup on first call only, so BG_PIC_INDEX must be
			// assigned before then; later changes to the array are not reflected. Example: {7, 3,
			// 9} gives 7->0, 3->1, 9->2, and if a value repeats, its last position wins.
			for(int i=0;i<BG_PIC_INDEX.length;i++)
			{
				BG_PIC_INDEX_POS.put(BG_PIC_INDEX[i],i);
			}
		}
		return BG_PIC_INDEX_POS;
	}
	public Map<Integer,Integer> get_BIANSHEN_PIC_INDEX_POS()
	{
		if(BIANSHEN_PIC_INDEX_POS==null)
		{
			BIANSHEN_PIC_INDEX_POS = new HashMap<Integer,Integer>();
			// Same rule as the background lookup: BIANSHEN_PIC_INDEX must be assigned before the
			// first call, and duplicates keep their last position.
			for(int i=0;i<BIANSHEN_PIC_INDEX.length;i++)
			{
				BIANSHEN_PIC_INDEX_POS.put(BIANSHEN_PIC_INDEX[i],i);
			}
		}
		return BIANSHEN_PIC_INDEX_POS;
	}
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
	public Map<String,Integer> get_HAIRCOLOR_PIC_SHOW_POS()
	{
		if(HAIRCOLOR_PIC_SHOW_POS==null)
		{
			HAIRCOLOR_PIC_SHOW_POS = new HashMap<String,Integer>();
			// HAIRCOLOR_PIC_SHOW_VALUE must be set before the first call. Each string maps to its
			// array position, and a repeated string keeps its last position.
			for(int i=0;i<HAIRCOLOR_PIC_SHOW_VALUE.length;i++)
			{
				HAIRCOLOR_PIC_SHOW_POS.put(HAIRCOLOR_PIC_SHOW_VALUE[i],i);
			}
		}
		return HAIRCOLOR_PIC_SHOW_POS;
	}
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
	public Map<Integer,Integer> get_QIPAO_PIC_INDEX2_POS()
	{
		if(QIPAO_PIC_INDEX2_POS==null)
		{
			QIPAO_PIC_INDEX2_POS = new HashMap<Integer,Integer>();
			// QIPAO_PIC_INDEX2 has its own map, separate from QIPAO_PIC_INDEX, so the same value
			// can sit at different positions in the two lookups.
			for(int i=0;i<QIPAO_PIC_INDEX2.length;i++)
			{
				QIPAO_PIC_INDEX2_POS.put(QIPAO_PIC_INDEX2[i],i);
			}
		}
		return QIPAO_PIC_INDEX2_POS;
	}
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
	public Map<String,Integer> get_SKINCOLOR_PIC_SHOW_POS()
	{
		if(SKINCOLOR_PIC_SHOW_POS==null)
		{
			SKINCOLOR_PIC_SHOW_POS = new HashMap<String,Integer>();
			// SKINCOLOR_PIC_SHOW_VALUE must be set before the first call. Each string maps to its
			// array position, and a repeated string keeps its last position.
			for(int i=0;i<SKINCOLOR_PIC_SHOW_VALUE.length;i++)
			{
				SKINCOLOR_PIC_SHOW_POS.put(SKINCOLOR_PIC_SHOW_VALUE[i],i);
			}
		}
		return SKINCOLOR_PIC_SHOW_POS;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.e(LOG_TAG,"BasicDataApplication|onCreate");
	}
	
	@Override
	public void onLowMemory()
	{
		// Only logs; none of the cached maps or the record helper are released here.
		super.onLowMemory();
		Log.e(LOG_TAG,"BasicDataApplication|onLowMemory");
	}
	
	@Override
	public void onTerminate()
	{
		// Android calls onTerminate only in emulated processes, never on real devices, so nothing
		// that must run on shutdown belongs here.
		super.onTerminate();
		Log.e(LOG_TAG,"BasicDataApplication|onTerminate");
	}
	
	
}
