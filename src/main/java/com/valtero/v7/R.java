package com.valtero.v7;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int color = 2132279296;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
        public static final int[] FullscreenAttrs = {2130969018, 2130969019};

        private styleable() {
        }
    }

    public static final class string {
        public static final int app_name = 2132017179;
        public static final int category_title = 2132017183;
        public static final int channel_not_available = 2132017184;
        public static final int dummy_button = 2132017208;
        public static final int dummy_content = 2132017209;
        public static final int error_occurred = 2132017211;
        public static final int first_fragment_label = 2132017268;
        public static final int hello_first_fragment = 2132017269;
        public static final int hello_second_fragment = 2132017270;
        public static final int logo_description = 2132017312;
        public static final int miniatura_description = 2132017333;
        public static final int next = 2132017371;
        public static final int previous = 2132017378;
        public static final int second_fragment_label = 2132017380;
        public static final int title_activity_perfiles = 2132017382;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogTheme = 2132082690;
        public static final int AppTheme = 2132082697;
        public static final int AppTheme_AppBarOverlay = 2132082698;
        public static final int AppTheme_NoActionBar = 2132082699;
        public static final int AppTheme_PopupOverlay = 2132082700;
        public static final int ButtonStyle = 2132082921;
        public static final int CustomProgressDialog = 2132082925;
        public static final int ThemeOverlay_Budtvmega_FullscreenContainer = 2132083243;
        public static final int Theme_Budtvmega = 2132083167;
        public static final int Widget_AppTheme_ButtonBar_Fullscreen = 2132083357;

        private style() {
        }
    }

    public static final class raw {
        public static final int buttontextview = 2131951616;
        public static final int intro = 2131951618;

        private raw() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131820544;

        private navigation() {
        }
    }

    public static final class mipmap {
        public static final int ic_banner = 2131755008;
        public static final int ic_banner_foreground = 2131755009;
        public static final int ic_launcher = 2131755010;
        public static final int ic_launcher_foreground = 2131755011;
        public static final int ic_launcher_round = 2131755012;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_actualizacion = 2131623964;
        public static final int activity_buscador = 2131623965;
        public static final int activity_full_screen_video = 2131623966;
        public static final int activity_home = 2131623967;
        public static final int activity_homedata = 2131623968;
        public static final int activity_iptv = 2131623969;
        public static final int activity_liveselect = 2131623970;
        public static final int activity_livetv = 2131623971;
        public static final int activity_login = 2131623972;
        public static final int activity_movie_details = 2131623973;
        public static final int activity_movies = 2131623974;
        public static final int activity_open_serie_details = 2131623975;
        public static final int activity_perfiles = 2131623976;
        public static final int activity_seasons = 2131623977;
        public static final int activity_serie_details = 2131623978;
        public static final int activity_series = 2131623979;
        public static final int activity_settings = 2131623980;
        public static final int activity_sport = 2131623981;
        public static final int boton_reanudar_contenido = 2131623982;
        public static final int channel_list_item = 2131623983;
        public static final int content_perfiles = 2131623984;
        public static final int custom_toolbar = 2131623986;
        public static final int detalles_canal_layout = 2131624002;
        public static final int episode_item = 2131624003;
        public static final int fragment_first = 2131624015;
        public static final int fragment_home = 2131624016;
        public static final int fragment_second = 2131624017;
        public static final int grid_item = 2131624018;
        public static final int item_button = 2131624019;
        public static final int item_canal = 2131624020;
        public static final int item_canal1 = 2131624021;
        public static final int item_carousel = 2131624022;
        public static final int item_category = 2131624023;
        public static final int item_category_movies = 2131624024;
        public static final int item_channel = 2131624025;
        public static final int item_episode = 2131624026;
        public static final int item_image = 2131624027;
        public static final int item_image_category = 2131624028;
        public static final int item_image_movies = 2131624029;
        public static final int item_indicator = 2131624030;
        public static final int item_resultado = 2131624031;
        public static final int item_season = 2131624032;
        public static final int item_serie = 2131624033;
        public static final int item_slider_image = 2131624034;
        public static final int item_video = 2131624035;
        public static final int itemhome_image = 2131624036;
        public static final int list_item = 2131624096;
        public static final int list_item_category = 2131624097;
        public static final int list_item_channel = 2131624098;
        public static final int list_item_channel_dropdown = 2131624099;
        public static final int list_item_hls = 2131624100;
        public static final int overlay_image_view_movies = 2131624159;
        public static final int progress_dialog = 2131624160;
        public static final int season_item = 2131624161;
        public static final int spinner = 2131624165;

        private layout() {
        }
    }

    public static final class id {
        public static final int DescTextView = 2131427333;
        public static final int FirstFragment = 2131427335;
        public static final int PlayerView = 2131427341;
        public static final int SecondFragment = 2131427347;
        public static final int action_FirstFragment_to_SecondFragment = 2131427387;
        public static final int action_SecondFragment_to_FirstFragment = 2131427388;
        public static final int audioButton = 2131427424;
        public static final int backgroundImage = 2131427430;
        public static final int backgroundImage1 = 2131427431;
        public static final int backgroundOverlay = 2131427432;
        public static final int background_image = 2131427434;
        public static final int btnLeft = 2131427457;
        public static final int buttonActualizaciones = 2131427459;
        public static final int buttonAjustesAdultos = 2131427460;
        public static final int buttonControlPaternal = 2131427461;
        public static final int buttonDesligar = 2131427462;
        public static final int buttonIcon = 2131427463;
        public static final int buttonTextView = 2131427465;
        public static final int button_Canales_24_7 = 2131427466;
        public static final int button_Canales_Canada = 2131427467;
        public static final int button_Canales_Internacionales = 2131427468;
        public static final int button_Canales_Latino = 2131427469;
        public static final int button_Canales_ingles = 2131427470;
        public static final int button_Casa_Famosos = 2131427471;
        public static final int button_TP_HD = 2131427472;
        public static final int button_first = 2131427473;
        public static final int button_second = 2131427474;
        public static final int button_text_view = 2131427476;
        public static final int carouselViewPager = 2131427480;
        public static final int cast_text_view = 2131427481;
        public static final int categoryName = 2131427482;
        public static final int category_title = 2131427483;
        public static final int channelListLayout = 2131427489;
        public static final int channelListScrollView = 2131427490;
        public static final int channelName = 2131427491;
        public static final int channelNameTextView = 2131427492;
        public static final int channelRecyclerView = 2131427493;
        public static final int codeTextView = 2131427507;
        public static final int continue_watching_button = 2131427520;
        public static final int customToolbar = 2131427532;
        public static final int descripcion_canal = 2131427542;
        public static final int description_text_view = 2131427545;
        public static final int detalles_canal_layout = 2131427562;
        public static final int directors_text_view = 2131427566;
        public static final int divider = 2131427571;
        public static final int duration_text_view = 2131427580;
        public static final int errorImageView = 2131427591;
        public static final int forwardButton = 2131427662;
        public static final int fragment_container = 2131427663;
        public static final int genre_text_view = 2131427665;
        public static final int gridLayout = 2131427672;
        public static final int imageRecyclerView = 2131427716;
        public static final int imageView = 2131427717;
        public static final int imageView2 = 2131427718;
        public static final int imageViewCenter = 2131427719;
        public static final int imageViewLeft = 2131427720;
        public static final int imageViewLogo = 2131427721;
        public static final int imageViewRight = 2131427722;
        public static final int imagen_fondo = 2131427723;
        public static final int loadingAnimation = 2131427783;
        public static final int loadingProgressBar = 2131427784;
        public static final int logoCornerImageView = 2131427786;
        public static final int logoImageView = 2131427787;
        public static final int logo_canal = 2131427788;
        public static final int logo_image = 2131427789;
        public static final int mascap = 2131427794;
        public static final int miniatura_canal = 2131427830;
        public static final int nav_graph = 2131427864;
        public static final int nav_host_fragment_content_perfiles = 2131427866;
        public static final int next_background_image = 2131427874;
        public static final int next_chapter_button = 2131427875;
        public static final int nombre_canal = 2131427877;
        public static final int num = 2131427883;
        public static final int pauseButton = 2131427901;
        public static final int percentage_text_view = 2131427905;
        public static final int perfil1 = 2131427906;
        public static final int perfil2 = 2131427907;
        public static final int perfil3 = 2131427908;
        public static final int perfil4 = 2131427909;
        public static final int perfil5 = 2131427910;
        public static final int playerView = 2131427917;
        public static final int playerView1 = 2131427918;
        public static final int player_view = 2131427919;
        public static final int posterImage = 2131427923;
        public static final int posterImageView = 2131427924;
        public static final int profiles_container = 2131427925;
        public static final int progressBar = 2131427926;
        public static final int progress_bar = 2131427927;
        public static final int qrCodeImageView = 2131427931;
        public static final int qr1 = 2131427930;
        public static final int rating_text_view = 2131427933;
        public static final int recyclerView = 2131427936;
        public static final int recycler_view = 2131427937;
        public static final int recycler_view_images = 2131427938;
        public static final int rewindButton = 2131427940;
        public static final int rvEpisodes = 2131427950;
        public static final int rvSeasons = 2131427951;
        public static final int searchEditText = 2131427963;
        public static final int searchResultsRecyclerView = 2131427964;
        public static final int season_and_episode_text_view = 2131427976;
        public static final int seekBar = 2131427978;
        public static final int select_profile_text = 2131427980;
        public static final int selectorFrame = 2131427983;
        public static final int seriesDescription = 2131427986;
        public static final int seriesTitle = 2131427987;
        public static final int sig_cap = 2131427992;
        public static final int start_over_button = 2131428016;
        public static final int synopsisTextView = 2131428025;
        public static final int testdeconexion = 2131428044;
        public static final int textView = 2131428052;
        public static final int textViewCategory = 2131428053;
        public static final int textViewChannel = 2131428054;
        public static final int textViewCurrentTime = 2131428055;
        public static final int textViewInfo = 2131428056;
        public static final int textViewStatus = 2131428057;
        public static final int textViewTimeRemaining = 2131428058;
        public static final int textViewTitulo = 2131428059;
        public static final int textview_first = 2131428070;
        public static final int textview_second = 2131428071;
        public static final int timerTextView = 2131428074;
        public static final int titleTextView = 2131428077;
        public static final int title_text = 2131428081;
        public static final int title_text_view = 2131428082;
        public static final int tvEpisodeCount = 2131428098;
        public static final int tvEpisodeDescription = 2131428099;
        public static final int tvEpisodeTitle = 2131428100;
        public static final int tvSeasonNumber = 2131428101;
        public static final int typeLabel = 2131428102;
        public static final int videoView = 2131428108;
        public static final int year_text_view = 2131428124;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ajuste = 2131230805;
        public static final int background_image = 2131230808;
        public static final int border_animation = 2131230809;
        public static final int border_default = 2131230810;
        public static final int border_frame1 = 2131230811;
        public static final int border_frame2 = 2131230812;
        public static final int border_light_rotation = 2131230813;
        public static final int border_selected = 2131230814;
        public static final int border_selected2 = 2131230815;
        public static final int border_white = 2131230816;
        public static final int button_selector = 2131230825;
        public static final int button_text_color_selector = 2131230826;
        public static final int casa = 2131230827;
        public static final int channel_item_background = 2131230828;
        public static final int custom_button_background = 2131230848;
        public static final int custom_progress_bar = 2131230849;
        public static final int custom_progress_dialog_background = 2131230850;
        public static final int custom_toolbar_background = 2131230851;
        public static final int fondo = 2131230936;
        public static final int gradient_background = 2131230939;
        public static final int gradient_backgroundfull = 2131230940;
        public static final int ic_banner_foreground_scaled = 2131230941;
        public static final int ic_edit = 2131230943;
        public static final int ic_pause = 2131230949;
        public static final int ic_play_arrow = 2131230950;
        public static final int light_gradient = 2131231001;
        public static final int list_item_selector = 2131231002;
        public static final int logo = 2131231003;
        public static final int logo1 = 2131231004;
        public static final int lupa = 2131231005;
        public static final int noimage = 2131231027;
        public static final int perfil = 2131231040;
        public static final int perfild = 2131231041;
        public static final int placeholder = 2131231042;
        public static final int play = 2131231043;
        public static final int rounded_background = 2131231044;
        public static final int rounded_border_white = 2131231045;
        public static final int rounded_button = 2131231046;
        public static final int rounded_button1 = 2131231047;
        public static final int rounded_button_background = 2131231048;
        public static final int rounded_categorias = 2131231049;
        public static final int rounded_corner_background = 2131231050;
        public static final int rounded_corners = 2131231051;
        public static final int rounded_corners_background = 2131231052;
        public static final int rounded_dialog_bg = 2131231053;
        public static final int rounded_image_background = 2131231054;
        public static final int rounded_selector = 2131231055;
        public static final int selected_background = 2131231056;
        public static final int selected_background_color = 2131231057;
        public static final int selected_indicator_background = 2131231058;
        public static final int selector_background = 2131231059;
        public static final int selector_border = 2131231060;
        public static final int selector_frame = 2131231061;
        public static final int selector_image_border = 2131231062;
        public static final int selector_item_resultado = 2131231063;
        public static final int selector_item_video = 2131231064;
        public static final int sin_senal = 2131231065;
        public static final int spiner = 2131231066;
        public static final int type_label_background = 2131231070;
        public static final int unselected_indicator_background = 2131231071;
        public static final int viewfinder_border = 2131231072;
        public static final int your_image_placeholder = 2131231073;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int fab_margin = 2131165366;
        public static final int item_border_width = 2131165377;
        public static final int item_margin = 2131165378;
        public static final int item_margin_horizontal = 2131165379;
        public static final int item_width = 2131165383;
        public static final int item_width_large = 2131165384;
        public static final int item_width_small = 2131165385;
        public static final int selected_border_width = 2131165873;
        public static final int spacing_between_cards = 2131165874;
        public static final int text_size_large = 2131165887;
        public static final int text_size_medium = 2131165888;
        public static final int text_size_small = 2131165889;

        private dimen() {
        }
    }

    public static final class color {
        public static final int background_overlay = 2131099681;
        public static final int bkg_gradient = 2131099682;
        public static final int black = 2131099683;
        public static final int black_overlay = 2131099684;
        public static final int button_state_colors = 2131099693;
        public static final int colorButtonFocused = 2131099699;
        public static final int colorButtonPressed = 2131099700;
        public static final int colorButtonText = 2131099701;
        public static final int colorDefaultBackground = 2131099702;
        public static final int colorDialogBackground = 2131099703;
        public static final int colorDialogText = 2131099704;
        public static final int colorSelectedBackground = 2131099705;
        public static final int dark_gray_transparent = 2131099717;
        public static final int ic_banner_background = 2131099774;
        public static final int ic_launcher_background = 2131099775;
        public static final int indicator_unselected_color = 2131099776;
        public static final int light_blue_600 = 2131099830;
        public static final int light_blue_900 = 2131099831;
        public static final int light_blue_A200 = 2131099832;
        public static final int light_blue_A400 = 2131099833;
        public static final int selectedColor = 2131099937;
        public static final int selected_color = 2131099938;
        public static final int selected_item_border = 2131099939;
        public static final int semi_transparent_black = 2131099940;

        private color() {
        }
    }

    public static final class attr {
        public static final int button_selector = 2130968722;
        public static final int colorGrey = 2130968796;
        public static final int fullscreenBackgroundColor = 2130969018;
        public static final int fullscreenTextColor = 2130969019;

        private attr() {
        }
    }

    public static final class animator {
        public static final int button_animator = 2130837504;
        public static final int scale_down = 2130837556;
        public static final int scale_up = 2130837557;

        private animator() {
        }
    }

    public static final class anim {
        public static final int border_animation = 2130771980;
        public static final int fade_in = 2130771997;
        public static final int fade_in_perfil = 2130771998;
        public static final int fade_out = 2130771999;
        public static final int rotate_animation = 2130772010;
        public static final int scale_down = 2130772011;
        public static final int scale_up = 2130772012;

        private anim() {
        }
    }
}
