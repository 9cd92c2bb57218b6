/*
 * Stores and checks a Facebook access token through OauthHelper, keeping its expiry as a
 * day-precision "yyyy-MM-dd" string beside the token; saveTokenToLocal writes the pair, and
 * isTokenValid reads it back and compares it with the current time.
 */
package com.umeng.socialize.facebook.controller.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.OauthHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TokenUtil {

	/**
	 * Returns true only when a stored expiry exists, parses, and lies after now; a missing or
	 * unparsable expiry gives false.
	 */
	public static boolean isTokenValid(Context context) {
		boolean isLegal = false;
        String[] mAccessToken = OauthHelper.getAccessToken(context,SHARE_MEDIA.FACEBOOK);
        // the second entry holds the expiry date
        if(mAccessToken.length > 1)
        {
            String RELEASE_DATE_FORMAT = "yyyy-MM-dd";
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                    RELEASE_DATE_FORMAT);
            Date d;
            try {
                d = sdf.parse(mAccessToken[1]);
                Date curDate = Calendar.getInstance().getTime();
                Log.d("TokenUtil", "###  当前时间: " + curDate + ", 过期时间: " + d);
                // The parsed expiry is midnight at the start of its day, so a token saved as
                // expiring at 23:00 counts as expired from 00:00 that day.
                if (d.getTime() > curDate.getTime()) {
                	
                    isLegal = true;
                } else {
                	Log.e("TokenUtil", "#### facebook Token已经过期, 请重新授权");
                    isLegal = false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

        }
		return isLegal;
	}
	
	public static void saveTokenToLocal(Context  c, String token, Date expiredTime)
	{
        // With a null context nothing is saved; the token also doubles as the stored usid.
        if(c != null)
        {
            String RELEASE_DATE_FORMAT = "yyyy-MM-dd";
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                    RELEASE_DATE_FORMAT);
            String dDate = sdf.format(expiredTime);
            OauthHelper.saveAccessToken(c,SHARE_MEDIA.FACEBOOK, token,dDate);
            OauthHelper.setUsid(c,SHARE_MEDIA.FACEBOOK,token);
        }
	}
}
