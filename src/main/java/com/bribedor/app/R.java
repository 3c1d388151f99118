package com.bribedor.app;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_right=0x7f010030;

    public static int slide_out_left=0x7f010031;

    private anim() {}
  }

  public static final class color {
    public static int black=0x7f050021;

    public static int colorPrimary=0x7f050030;

    public static int gray30=0x7f05006a;

    public static int gray60=0x7f05006b;

    public static int green=0x7f05006c;

    public static int purple_500=0x7f050307;

    public static int purple_700=0x7f050308;

    public static int red=0x7f050309;

    public static int teal_200=0x7f050316;

    public static int teal_700=0x7f050317;

    public static int white=0x7f05031a;

    private color() {}
  }

  public static final class drawable {
    public static int bg_message_me=0x7f06007a;

    public static int bg_message_other=0x7f06007b;

    public static int ic_add=0x7f06009e;

    public static int ic_arrow_back=0x7f06009f;

    public static int ic_calendar=0x7f0600a1;

    public static int ic_chat=0x7f0600a8;

    public static int ic_favorite=0x7f0600ab;

    public static int ic_filter=0x7f0600ac;

    public static int ic_image=0x7f0600ad;

    public static int ic_launcher_background=0x7f0600af;

    public static int ic_launcher_foreground=0x7f0600b0;

    public static int ic_login=0x7f0600b1;

    public static int ic_logo=0x7f0600b2;

    public static int ic_logout=0x7f0600b3;

    public static int ic_person=0x7f0600bb;

    public static int ic_placeholder=0x7f0600bc;

    public static int ic_products=0x7f0600bd;

    public static int ic_profile=0x7f0600be;

    public static int ic_register=0x7f0600bf;

    public static int ic_response=0x7f0600c0;

    public static int ic_sample=0x7f0600c1;

    public static int ic_search=0x7f0600c2;

    public static int ic_send=0x7f0600c4;

    public static int nav_item_color_state=0x7f060100;

    public static int placeholder=0x7f06010f;

    private drawable() {}
  }

  public static final class id {
    public static int about=0x7f07000e;

    public static int aboutEditText=0x7f07000f;

    public static int aboutLayout=0x7f070010;

    public static int addButton=0x7f07004b;

    public static int addressInput=0x7f07004c;

    public static int applyButton=0x7f070059;

    public static int backButton=0x7f070062;

    public static int birthDate=0x7f070069;

    public static int birthDateEditText=0x7f07006a;

    public static int birthDateInput=0x7f07006b;

    public static int bottomVersion=0x7f07006e;

    public static int btnAccept=0x7f070073;

    public static int btnCompleteWork=0x7f070074;

    public static int btnContact=0x7f070075;

    public static int btnDelete=0x7f070076;

    public static int btnReject=0x7f070077;

    public static int btnSave=0x7f070078;

    public static int cancelButton=0x7f07007c;

    public static int categoryInput=0x7f07007f;

    public static int chatImage=0x7f070088;

    public static int chatLastMessage=0x7f070089;

    public static int chatTitle=0x7f07008a;

    public static int chatsRecyclerView=0x7f07008b;

    public static int choosePhotoButton=0x7f07008e;

    public static int city=0x7f070091;

    public static int cityEditText=0x7f070092;

    public static int cityInput=0x7f070093;

    public static int cityLayout=0x7f070094;

    public static int clearButton=0x7f070095;

    public static int closeButton=0x7f07009a;

    public static int confirmPasswordEditText=0x7f07009e;

    public static int confirmPasswordInput=0x7f07009f;

    public static int countryEditText=0x7f0700aa;

    public static int datePickerButton=0x7f0700b1;

    public static int dateRangeTextView=0x7f0700b2;

    public static int deleteButton=0x7f0700b8;

    public static int deleteChatButton=0x7f0700b9;

    public static int descriptionInput=0x7f0700bc;

    public static int descriptionTextView=0x7f0700bd;

    public static int editProfileButton=0x7f0700d9;

    public static int email=0x7f0700dd;

    public static int emailEditText=0x7f0700de;

    public static int emailInput=0x7f0700df;

    public static int emptyState=0x7f0700e1;

    public static int endDateInput=0x7f0700e3;

    public static int endDateLayout=0x7f0700e4;

    public static int etDescription=0x7f0700e9;

    public static int etEndDate=0x7f0700ea;

    public static int etPrice=0x7f0700eb;

    public static int etStartDate=0x7f0700ec;

    public static int etTitle=0x7f0700ed;

    public static int favoriteButton=0x7f0700f2;

    public static int feedbackButton=0x7f0700f3;

    public static int feedbackEmail=0x7f0700f4;

    public static int feedbackName=0x7f0700f5;

    public static int feedbackText=0x7f0700f6;

    public static int feedbackTitle=0x7f0700f7;

    public static int filter=0x7f0700fc;

    public static int firstNameEditText=0x7f0700fd;

    public static int firstNameInput=0x7f0700fe;

    public static int firstNameLayout=0x7f0700ff;

    public static int footerText=0x7f070108;

    public static int forgotPasswordButton=0x7f07010a;

    public static int fullName=0x7f07010d;

    public static int gender=0x7f07010f;

    public static int genderInputLayout=0x7f070110;

    public static int genderSpinner=0x7f070111;

    public static int ivPortfolio=0x7f070134;

    public static int ivProduct=0x7f070135;

    public static int jobTitleInput=0x7f070136;

    public static int lastLogin=0x7f07013a;

    public static int lastNameEditText=0x7f07013b;

    public static int lastNameInput=0x7f07013c;

    public static int lastNameLayout=0x7f07013d;

    public static int loginButton=0x7f070149;

    public static int logoutButton=0x7f07014a;

    public static int mainContainer=0x7f07014d;

    public static int messageEditText=0x7f070168;

    public static int messageInput=0x7f070169;

    public static int messageTextMe=0x7f07016a;

    public static int messageTextOther=0x7f07016b;

    public static int messageTimeMe=0x7f07016c;

    public static int messageTimeOther=0x7f07016d;

    public static int messagesRecyclerView=0x7f07016e;

    public static int middleNameEditText=0x7f070170;

    public static int middleNameInput=0x7f070171;

    public static int middleNameLayout=0x7f070172;

    public static int nav_view=0x7f070195;

    public static int navigation_cabinet=0x7f07019c;

    public static int navigation_chat=0x7f07019d;

    public static int navigation_favorites=0x7f07019e;

    public static int navigation_products=0x7f0701a0;

    public static int navigation_profile=0x7f0701a1;

    public static int nicknameEditText=0x7f0701a5;

    public static int nicknameLayout=0x7f0701a6;

    public static int notificationsButton=0x7f0701af;

    public static int notificationsSwitch=0x7f0701b0;

    public static int otherContainer=0x7f0701c2;

    public static int passwordEditText=0x7f0701cc;

    public static int passwordInput=0x7f0701cd;

    public static int phone=0x7f0701d3;

    public static int phoneEditText=0x7f0701d4;

    public static int phoneInput=0x7f0701d5;

    public static int phoneLayout=0x7f0701d6;

    public static int photoPreview=0x7f0701d7;

    public static int portfolioEditText=0x7f0701da;

    public static int portfolioTextView=0x7f0701db;

    public static int priceEditText=0x7f0701df;

    public static int priceFromInput=0x7f0701e0;

    public static int priceInput=0x7f0701e1;

    public static int priceTextView=0x7f0701e2;

    public static int priceToInput=0x7f0701e3;

    public static int productCity=0x7f0701e4;

    public static int productCityMy=0x7f0701e5;

    public static int productDate=0x7f0701e6;

    public static int productDateStart=0x7f0701e7;

    public static int productDescription=0x7f0701e8;

    public static int productId=0x7f0701e9;

    public static int productImage=0x7f0701ea;

    public static int productImageMy=0x7f0701eb;

    public static int productPrice=0x7f0701ec;

    public static int productPriceMy=0x7f0701ed;

    public static int productTitle=0x7f0701ee;

    public static int productTitleMy=0x7f0701ef;

    public static int productsContainer=0x7f0701f0;

    public static int progressBar=0x7f0701f1;

    public static int publishButton=0x7f0701f4;

    public static int recyclerView=0x7f0701f8;

    public static int regionEditText=0x7f0701f9;

    public static int registerButton=0x7f0701fa;

    public static int respondButton=0x7f0701fc;

    public static int rvOtclicks=0x7f070205;

    public static int saveButton=0x7f070207;

    public static int selectImageButton=0x7f07021c;

    public static int selectedImageView=0x7f07021f;

    public static int sendButton=0x7f070221;

    public static int startDateInput=0x7f070240;

    public static int startDateLayout=0x7f070241;

    public static int submitResponseButton=0x7f07024a;

    public static int switchCheer=0x7f07024d;

    public static int switchNewEnter=0x7f07024e;

    public static int switchNewJob=0x7f07024f;

    public static int switchService=0x7f070250;

    public static int switchSound=0x7f070251;

    public static int tabLayout=0x7f070252;

    public static int takePhotoButton=0x7f070263;

    public static int titleInput=0x7f070278;

    public static int titleTextView=0x7f070279;

    public static int toolbar=0x7f07027c;

    public static int topContainer=0x7f07027e;

    public static int topContainer1=0x7f07027f;

    public static int tvDescription=0x7f07028d;

    public static int tvPortfolio=0x7f07028e;

    public static int tvPrice=0x7f07028f;

    public static int tvStatus=0x7f070290;

    public static int tvTitle=0x7f070291;

    public static int tvUser=0x7f070292;

    public static int tvUserContact=0x7f070293;

    public static int userId=0x7f070299;

    public static int userPhoto=0x7f07029a;

    public static int username=0x7f07029b;

    public static int usernameEditText=0x7f07029c;

    public static int usernameInput=0x7f07029d;

    public static int viewPager=0x7f0702a0;

    public static int yourPriceTextView=0x7f0702b4;

    public static int zeroProduct=0x7f0702b5;

    private id() {}
  }

  public static final class layout {
    public static int activity_add_product=0x7f0a001c;

    public static int activity_auth=0x7f0a001d;

    public static int activity_edit_product=0x7f0a001e;

    public static int activity_edit_profile=0x7f0a001f;

    public static int activity_feedback=0x7f0a0020;

    public static int activity_filter=0x7f0a0021;

    public static int activity_main=0x7f0a0022;

    public static int activity_notification_settings=0x7f0a0023;

    public static int activity_otclick_detail=0x7f0a0024;

    public static int activity_product_detail=0x7f0a0025;

    public static int activity_product_response=0x7f0a0026;

    public static int activity_register=0x7f0a0027;

    public static int activity_view_response=0x7f0a0028;

    public static int dropdown_menu_item=0x7f0a0039;

    public static int fragment_cabinet=0x7f0a003a;

    public static int fragment_cabinet_list=0x7f0a003b;

    public static int fragment_chat=0x7f0a003c;

    public static int fragment_chat_list=0x7f0a003d;

    public static int fragment_favorites=0x7f0a003e;

    public static int fragment_product_list=0x7f0a003f;

    public static int fragment_profile=0x7f0a0040;

    public static int item_chat=0x7f0a0043;

    public static int item_footer=0x7f0a0044;

    public static int item_message_me=0x7f0a0045;

    public static int item_message_other=0x7f0a0046;

    public static int item_otclick=0x7f0a0047;

    public static int item_product=0x7f0a0048;

    public static int item_productmy=0x7f0a0049;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu=0x7f0c0000;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0d0000;

    public static int ic_launcher_background=0x7f0d0001;

    public static int ic_launcher_foreground=0x7f0d0002;

    public static int ic_launcher_round=0x7f0d0003;

    private mipmap() {}
  }

  public static final class string {
    public static int accept=0x7f0f001b;

    public static int app_name=0x7f0f001d;

    public static int contact_user=0x7f0f0042;

    public static int delete=0x7f0f0043;

    public static int description=0x7f0f0044;

    public static int end_date=0x7f0f0046;

    public static int my_responses=0x7f0f00b3;

    public static int my_works=0x7f0f00b4;

    public static int price=0x7f0f00bc;

    public static int product_image=0x7f0f00bd;

    public static int profile=0x7f0f00be;

    public static int reject=0x7f0f00bf;

    public static int save=0x7f0f00c0;

    public static int select_executor=0x7f0f00c5;

    public static int start_date=0x7f0f00c8;

    public static int title=0x7f0f00ca;

    public static int title_cabinet=0x7f0f00cb;

    public static int title_chat=0x7f0f00cc;

    public static int title_favorites=0x7f0f00cd;

    public static int title_products=0x7f0f00ce;

    public static int work_completed=0x7f0f00cf;

    private string() {}
  }

  public static final class style {
    public static int Theme_Bribedor=0x7f100274;

    private style() {}
  }

  public static final class xml {
    public static int file_paths=0x7f120000;

    private xml() {}
  }
}
