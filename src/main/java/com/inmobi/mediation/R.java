package com.inmobi.mediation;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int default_bg=0x7f020000;
        public static int ic_action_search=0x7f020001;
        public static int ic_launcher=0x7f020002;
        public static int inmobi_app_new=0x7f020003;
    }
    public static final class id {
        public static int adview=0x7f060001;
        public static int bannerAd=0x7f06000c;
        public static int btnAdURL=0x7f06000f;
        public static int btnGetIntAd=0x7f060005;
        public static int btnInmobiAd=0x7f06000e;
        public static int btnRefreshAd=0x7f060002;
        public static int btnShowIntAd=0x7f060006;
        public static int button=0x7f060011;
        public static int container=0x7f060010;
        public static int creativeurl=0x7f060009;
        public static int interstitialAd=0x7f06000d;
        public static int linearLayout1=0x7f060000;
        public static int linearLayout2=0x7f060003;
        public static int progressbar=0x7f060012;
        public static int relativeLayout17=0x7f060008;
        public static int restartbutton=0x7f060007;
        public static int spinner=0x7f06000b;
        public static int textView1=0x7f060004;
        public static int textsprout=0x7f06000a;
    }
    public static final class layout {
        public static int ad_layout=0x7f030000;
        public static int ad_testing=0x7f030001;
        public static int launcher=0x7f030002;
        public static int main=0x7f030003;
    }
    public static final class string {
        public static int Ad_URL_Testing=0x7f04000b;
        public static int Banner_Ad=0x7f040003;
        public static int GetInt_Ad=0x7f040007;
        public static int InMobi_Ad_Testing=0x7f04000a;
        public static int Interstitial_Ad=0x7f040004;
        public static int LoadAd=0x7f04000c;
        public static int Refresh_Ad=0x7f040005;
        public static int Restart=0x7f040001;
        public static int RichMediaText=0x7f040002;
        public static int Select_Option=0x7f040009;
        public static int ShowInt_Ad=0x7f040008;
        public static int TextInt_Ad=0x7f040006;
        public static int app_name=0x7f040000;
    }
    public static final class style {
        public static int AppTheme=0x7f050000;
        public static int CustomTheme=0x7f050001;
    }
}
