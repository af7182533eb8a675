package com.Fendanix.signaturerequestlibrary;

public final class R {

    public static final class color {
        public static int DeepBlue = 2131034112;
        public static int black = 2131034146;
        public static int blue = 2131034147;
        public static int blueLink = 2131034148;
        public static int blue_text_pressed = 2131034153;
        public static int blueforbutton = 2131034155;
        public static int buttons_pressed = 2131034164;
        public static int darkerGray = 2131034187;
        public static int darkishgray = 2131034189;
        public static int lightgray = 2131034221;
        public static int navyBlue = 2131034261;
        public static int red = 2131034281;
        public static int solidGray = 2131034289;
        public static int white = 2131034306;

        private color() {
        }
    }

    public static final class drawable {
        public static int blackborder = 2131165336;
        public static int blueborder_whiteshade = 2131165342;
        public static int item_pressed = 2131165631;
        public static int rounded_header_white_inside = 2131165833;
        public static int tranparent_background_pressed = 2131165914;

        private drawable() {
        }
    }

    public static final class id {
        public static int bLogOut = 2131230845;
        public static int btn_Accept = 2131230885;
        public static int btn_Cancel = 2131230887;
        public static int btn_Close = 2131230888;
        public static int btn_Keyboard = 2131230890;
        public static int btn_Reject = 2131230894;
        public static int btn_Save = 2131230896;
        public static int btn_Signature = 2131230899;
        public static int divider15 = 2131231051;
        public static int divider17 = 2131231053;
        public static int editText1 = 2131231070;
        public static int et_RejectReason = 2131231126;
        public static int et_TypeSignature = 2131231128;
        public static int imageView17 = 2131231222;
        public static int imageView18 = 2131231223;
        public static int imageViewAttArrowIcon = 2131231234;
        public static int imageViewPDF = 2131231257;
        public static int iv_Close = 2131231281;
        public static int iv_Help = 2131231292;
        public static int iv_HowToSign = 2131231293;
        public static int ll_AccecptReject = 2131231335;
        public static int ll_SignKeyboard = 2131231342;
        public static int lv_SignatureDocs = 2131231379;
        public static int relativeLayout1 = 2131231418;
        public static int relativeLayout2 = 2131231422;
        public static int rl_AcceptOrReject = 2131231466;
        public static int rl_Back = 2131231475;
        public static int rl_Footer = 2131231499;
        public static int rl_Header = 2131231509;
        public static int rl_HowToSign = 2131231512;
        public static int rl_SignOrType = 2131231542;
        public static int rl_Signature = 2131231543;
        public static int rl_SignatureCanvas = 2131231544;
        public static int rl_ViewDocument = 2131231560;
        public static int tvComment = 2131231894;
        public static int tvName = 2131231954;
        public static int tv_Back = 2131232016;
        public static int tv_Clear = 2131232029;
        public static int tv_Date = 2131232040;
        public static int tv_Instructions = 2131232069;
        public static int tv_Options = 2131232089;
        public static int tv_SignInstructions = 2131232117;
        public static int tv_SignatureInfo = 2131232119;
        public static int tv_SignatureInfoLabel = 2131232120;
        public static int tv_TextSignature = 2131232144;
        public static int tv_Title = 2131232148;
        public static int tv_TitleMessage = 2131232149;
        public static int tv_TitleScreen = 2131232150;
        public static int tv_ViewDocument = 2131232170;

        private id() {
        }
    }

    public static final class layout {
        public static int sign_documents_list_item = 2131427562;
        public static int signature_help = 2131427563;
        public static int signature_request = 2131427564;
        public static int signaturecapture = 2131427565;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int delete = 2131492864;
        public static int frontarrow = 2131492865;
        public static int menu_help_48 = 2131492867;
        public static int menu_help_48_2x = 2131492868;
        public static int pdf = 2131492869;
        public static int pdf2x = 2131492870;
        public static int signature_help = 2131492871;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131623968;

        private string() {
        }
    }

    private R() {
    }
}
