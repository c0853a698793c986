package com.valnevan.smsSet;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import com.lorvilix.coverscreen.CoverAdComponent;
import com.reader.isad.Maosp;

/**
 * All state is static. ChaBoADinit must succeed before ChaBoADShow, which reads the contexts and
 * flag that init stores.
 */
public class AdIdv2
{
  private static String appId = "MAOSP_APP_ID_PLACEHOLDER";
  private static String secret = "COVER_AD_KEY_PLACEHOLDER";
  private static Time currentTime;
  private static Context appContext = null;
  static Context uiContext = null;
  
  public static final int mAnZhiADReview = 1;
  
  public static final int mAnZhiADonAnZhiMarket = 2;
  
  public static final int mAnZhiADonOtherMarket = 3;
  
  public static final int mDaoyouDaoADReview = 4;
  
  public static final int mDaoyouDaoADOnAnZhiMarket = 5;
  
  public static final int mDaoyouDaoADonLenovoMarket = 6;
  
  public static final int mDaoyouDaoADonBaiDuMarket = 7;
  
  public static final int mDaoyouDaoADon360Market = 8;
  public static final int mDaoyouDaoADonTencentMarket = 9;
  
  public static final int mDaoyouDaoADonWanDouJiaMarket = 10;
  
  public static final int mDaoyouDaoADon91Market = 11;
  
  public static final int mDaoyouDaoADonAnZhuoMarket = 12;
  
  public static final int mDaoyouDaoADonOtherMarket = 13;
  public static final int ERROR_CANNOT_SAME = -1;
  public static final int ERROR_CONTEXT_CANNOT_NULL = -2;
  public static final int ERROR_FLAG_CANNOT_NEGATIVE = -3;
  
  public static Maosp msp = null;
  
  public static int mFlagAd = -1;
  
  /**
   * Returns -2 if either context is null and 0 otherwise. This holds even for an unsupported flag,
   * which leaves mFlagAd at -1.
   */
  public static int ChaBoADinit(Context context, Context activityContext, int flag)
  {
    if ((context == null) || (activityContext == null))
    {
      System.out.println("Context上下文不可以為null");
      return ERROR_CONTEXT_CANNOT_NULL;
    }
    
    appContext = context;
    uiContext = activityContext;
    
    // The time is taken only here, so ChaBoADShow judges flag 3 by this time rather than the time
    // it is called.
    currentTime = new Time();
    currentTime.setToNow();
    switch (flag)
    {
    case mAnZhiADReview: 
    case mAnZhiADonAnZhiMarket: 
      CoverAdComponent.init(appContext, secret);
      mFlagAd = flag;
      break;
    // Before 8:20 and from 18:11 on: 8:19 and 18:11 pass, while 8:20, 12:00 and 18:10 do not.
    case mAnZhiADonOtherMarket: 
      // only outside 8:20 - 18:10
      if ((currentTime.hour != 8) || (currentTime.minute < 20))
      {
        if ((currentTime.hour != 18) || (currentTime.minute > 10))
      	{
        	if ((currentTime.hour <= 8) || (currentTime.hour >= 18))
      	    {
        		CoverAdComponent.init(context, secret);
        	}
      	}
      }
      mFlagAd = flag;
      break;
    case mDaoyouDaoADReview: 
    case mDaoyouDaoADOnAnZhiMarket: 
      // Flags 4 to 12 differ only in the channel string passed to Maosp. Flag 13 uses the overload
      // without one.
      msp = Maosp.getInstance(appContext, appId, "p-goapk");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADonLenovoMarket: 
      msp = Maosp.getInstance(appContext, appId, "p-lenovomm");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADonBaiDuMarket: 
      msp = Maosp.getInstance(appContext, appId, "p-baidu");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADon360Market: 
      msp = Maosp.getInstance(appContext, appId, "p-app360");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADonTencentMarket: 
      msp = Maosp.getInstance(appContext, appId, "p-3gqq");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADonWanDouJiaMarket: 
      msp = Maosp.getInstance(appContext, appId, "p-wandoujia");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADon91Market: 
      msp = Maosp.getInstance(appContext, appId, "p-sj91");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADonAnZhuoMarket: 
      msp = Maosp.getInstance(appContext, appId, "p-hiapk");
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    case mDaoyouDaoADonOtherMarket: 
      msp = Maosp.getInstance(appContext, appId);
      msp.setLa(appContext);
      msp.load(appContext);
      mFlagAd = flag;
      break;
    default: 
      System.out.println("flagAD现在不支持");
      mFlagAd = -1;
    }
    return 0;
  }
  
  public static int ChaBoADShow()
  {
    // -2 means init has not run with both contexts.
    if ((appContext == null) || (uiContext == null))
    {
      System.out.println("Context不能为Null");
      return ERROR_CONTEXT_CANNOT_NULL;
    }
    // -3 when init was never reached or was given an unsupported flag.
    if (mFlagAd < 0)
    {
      System.out.println("mFlagAd is Negative");
      return ERROR_FLAG_CANNOT_NEGATIVE;
    }
    switch (mFlagAd)
    {
    case mAnZhiADReview: 
    case mAnZhiADonAnZhiMarket: 
      Handler handler = new Handler();
      // Delayed two seconds. new Handler() binds to the calling thread's looper, so this must be
      // called on a thread that has one.
      handler.postDelayed(new AdShowStatusPrinter(), 2000L);
      break;
    
    // Uses the same window as init, with the init time. An init at 7:00 followed by a show at 9:00
    // still proceeds.
    case mAnZhiADonOtherMarket: 
      // only outside 8:20 - 18:10, judged by the time taken at init
      if (!(((currentTime.hour == 8) && (currentTime.minute >= 20))
          || ((currentTime.hour == 18) && (currentTime.minute <= 10))
          || ((currentTime.hour > 8) && (currentTime.hour < 18))))
      {
        Handler handler3 = new Handler();
        handler3.postDelayed(new AdShowStatusLogger(), 2000L);
      }
      break;
    

    case mDaoyouDaoADReview: 
    case mDaoyouDaoADOnAnZhiMarket: 
    case mDaoyouDaoADonLenovoMarket: 
    case mDaoyouDaoADonBaiDuMarket: 
    case mDaoyouDaoADon360Market: 
    case mDaoyouDaoADonTencentMarket: 
    case mDaoyouDaoADonWanDouJiaMarket: 
    case mDaoyouDaoADon91Market: 
    case mDaoyouDaoADonAnZhuoMarket: 
    case mDaoyouDaoADonOtherMarket: 
      // msp is static and set by any of flags 4 to 13, so null here means none of those inits ran.
      if (msp != null) {
        msp.show(appContext);
      } else
        System.out.println("未初始化daoyoudao广告chaping");
      break;
    
    default: 
      System.out.println("mFlagAd现在不支持>>>>> " + mFlagAd);
    }
    return 0;
  }
}
