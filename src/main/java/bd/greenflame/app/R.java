package bd.greenflame.app;

public final class R {
  private R() {}
  public static final class color {
    private color() {}

    public static int accent = 2130837504;
    public static int splash = 2130837511;
  }
  public static final class drawable {
    private drawable() {}

    public static int bashu_12 = 2130968577;
    public static int bashu_30 = 2130968578;
    public static int bashu_45 = 2130968579;
    public static int brand_logo = 2130968580;
    public static int ic_cart = 2130968587;
    public static int ic_delivery = 2130968588;
    public static int ic_filter = 2130968589;
    public static int ic_home = 2130968590;
    public static int ic_launcher = 2130968591;
    public static int ic_location = 2130968592;
    public static int ic_mark = 2130968593;
    public static int ic_notification = 2130968594;
    public static int ic_orders = 2130968595;
    public static int ic_profile = 2130968596;
    public static int ic_search = 2130968597;
    public static int ic_stat = 2130968598;
    public static int lpg_12 = 2130968599;
    public static int lpg_25 = 2130968600;
    public static int lpg_35 = 2130968601;
    public static int lpg_45 = 2130968602;
    public static int omera_5 = 2130968616;
    public static int omera_family = 2130968617;
    public static int pay_banglaqr = 2130968618;
    public static int pay_bkash = 2130968619;
    public static int pay_cash = 2130968620;
    public static int pay_nagad = 2130968621;
    public static int pay_rocket = 2130968622;
    public static int splash_screen = 2130968623;
  }
  public static final class style {
    private style() {}

    public static int Theme_GreenFlame = 2131296266;
  }
  public static final class xml {
    private xml() {}

    public static int file_paths = 2131427328;
  }
}
