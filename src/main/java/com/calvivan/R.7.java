package com.calvivan;

public final class R {

    public static final class id {
        public static final int personInfoActivity_top = 2131690199;
        public static final int personInfoActivity_total = 2131690198;
        public static final int personInfoRl1 = 2131690200;
        public static final int personInfoBottomRl = 2131690203;
        public static final int personInfoBaseRl = 2131690204;
        
        public static final int personRiskAskFifthDrinkkyes = 2131690232;
        public static final int personRiskAskFifthDrinkno = 2131690233;
        public static final int personRiskAskFifthDrinkReds = 2131690236;
        
        public static final int personRiskAskFifthDrinkBeers = 2131690242;
        public static final int personRiskAskFifthDrinkWhites = 2131690248;
        public static final int personRiskAskFifthDrinkSelector = 2131690230;
        public static final int personRiskAskFifth = 2131690213;
        public static final int personRiskAskFifthBack = 2131690214;
        public static final int personRiskAskFifthDrinkBeerMuchTv = 2131690246;
        public static final int personRiskAskFifthDrinkBeerRl = 2131690241;
        public static final int personRiskAskFifthDrinkOtherMuchTv = 2131690258;
        public static final int personRiskAskFifthDrinkOtherRl = 2131690253;
        public static final int personRiskAskFifthDrinkRedMuchTv = 2131690240;
        public static final int personRiskAskFifthDrinkRedTimesTv = 2131690238;
        public static final int personRiskAskFifthDrinkWhiteRl = 2131690247;
        public static final int personRiskAskFifthDrinkWhiteTimesTv = 2131690250;
        public static final int personRiskAskFifthDrinkll = 2131690235;
        
        public static final int personRiskAskSecondHeightValue = 2131690293;
        public static final int personRiskAskSecondWeightValue = 2131690295;
        public static final int personRiskAskSecondWaistlineValue = 2131690297;
        public static final int personRiskAskSecondSystolicPressureValue = 2131690298;
        public static final int personRiskAskSecondDiastolicPressureValue = 2131690301;
        public static final int personRiskAskSecondBloodSugarValue = 2131690303;
        public static final int personRiskAskSecond2hBloodSugarValue = 2131690305;
        public static final int personRiskAskSecondHeartRateValue = 2131690307;
        
        public static final int personRiskAskThreeOxygenSaturationBloodValue = 2131690311;
        public static final int personRiskAskThreeGlycosylatedHemoglobinValue = 2131690313;
        public static final int personRiskAskThreeTCValue = 2131690315;
        public static final int personRiskAskThreeTriglycerideValue = 2131690317;
        public static final int personRiskAskThreeLowDensithLipoproteinValue = 2131690318;
        public static final int personRiskAskThreeHighDensithLipoproteinValue = 2131690320;
        
        public static final int personRiskAskFirstSexSelector = 2131690269;
        public static final int personRiskAskFirstNameValue = 2131690266;
        public static final int personRiskAskFirstBirth = 2131690272;
        public static final int personRiskAskFirstNationRl = 2131690274;
        public static final int personRiskAskFirstVocationRl = 2131690277;
        public static final int personRiskAskFirstMarryRl = 2131690280;
        public static final int personRiskAskFirstBoy = 2131690270;
        public static final int personRiskAskFirstNationValue = 2131690276;
        public static final int personRiskAskFirstNextBt = 2131690283;
        public static final int personRiskAskFirstVocationValue = 2131690279;
        
        public static final int personRiskKindsListTop = 2131690369;
        public static final int personRiskKindsListLv = 2131690374;
        public static final int personRiskForAskIv = 2131690371;
        public static final int personRiskForRecordIv = 2131690370;
        public static final int personRiskForBackIv = 2131690372;
        public static final int personRiskcontain = 2131690373;
        public static final int personRiskKindsListTop_neterror = 2131691483;
        
        /**
         * Suggest Activity
         */
        public static final int personSuggestYundongTv = 2131691698;
        public static final int personSuggestYinshiTv = 2131691699;
        public static final int personSuggestyundongyinshiTop = 2131691697;
        public static final int personSuggestForRecordBt = 2131690378;
        public static final int personSuggestListForBackIv = 2131690381;
        public static final int personSuggestListLv = 2131690382;
        public static final int personSuggestListTop = 2131690380;
        public static final int personSuggestLv = 2131690379;
        public static final int personSuggestTop = 2131690377;
        
        public static final int phoneRegistFragment_btn_next = 2131691109;
        public static final int phoneRegistFragment_code = 2131691108;
        public static final int phoneRegistFragment_center = 2131691110;
        
        
        public static final int picrl_popup = 2131691331;
        public static final int picSelBackIv = 2131689512;
        
        public static final int publishedBackIv = 2131689514;
        
        public static final int personhabitDrinkingKindTwoRl = 2131690097;
        public static final int personhabitDrinkingKindFourRl = 2131690107;
        public static final int personhabitDrinkingKindFirstRl = 2131690091;
        public static final int personhabitDrinkingKindThreeRl = 2131690102;
        
        public static final int progressBar1 = 2131691928;
        
        public static final int pwd_et = 2131689524;
        public static final int pullup_icon = 2131691462;
        
        public static final int popupwindow_calendar = 2131691571;
        public static final int popupwindow_calendar_bt_enter = 2131691572;
        public static final int popupwindow_calendar_last_month = 2131691569;
        public static final int popupwindow_calendar_next_month = 2131691570;
        public static final int popupwindow_calendar_month = 2131691568;
        public static final int photo_bt_del = 2131689520;
        public static final int photo_relativeLayout = 2131689518;
        public static final int persondrinkRadioSelector = 2131690055;
        public static final int pidanIv = 2131689594;
        public static final int pidanRl = 2131689593;
        public static final int promptTV = 2131691467;
        public static final int pidanTv = 2131689595;
        
        
        public static final int phoneFindFragment_userRePass = 2131691104;
        public static final int phoneFindFragment_userPhone1 = 2131691102;
        public static final int phoneFindFragment_userPass = 2131691103;
        public static final int phoneFindFragment_btn_submit = 2131691105;
        public static final int phoneFindFragment_code = 2131691099;
        public static final int phoneFindFragment_userPhone = 2131691098;
        public static final int phoneFindFragment_center0 = 2131691097;
        public static final int phoneFindFragment_center = 2131691101;
        public static final int phoneFindFragment_btn_next = 2131691100;
        
        
        public static final int phoneRegistFragment_userPhone = 2131691107;
        public static final int phoneRegistFragment_center0 = 2131691106;
        public static final int phoneRegistFragment_remark = 2131691113;
        public static final int phoneRegistFragment_userName = 2131691112;
        public static final int phoneRegistFragment_userRePass = 2131691115;
        public static final int phoneRegistFragment_userPass = 2131691114;
        public static final int phoneRegistFragment_btn_regist = 2131691116;
        public static final int phoneRegistFragment_userAccount = 2131691111;
        
        public static final int personRiskAskSecondWaistline = 2131690296;
        public static final int personRiskAskSecondWeight = 2131690294;
        public static final int personRiskAskSecondHeartRate = 2131690306;
        public static final int personRiskAskSecondHeight = 2131690292;
        public static final int personRiskAskSecond2hBloodSugar = 2131690304;
        public static final int personRiskAskSecondDiastolicPressure = 2131690300;
        public static final int personRiskAskSecondBloodSugar = 2131690302;
        public static final int personRiskAskSecondSystolicPressure = 2131690299;
        public static final int personRiskTop = 2131690209;
        
        public static final int personRiskAskFirstTop = 2131690262;
        public static final int personRiskAskFirstSex = 2131690267;
        
        public static final int personRiskAskFirstVocation = 2131690278;
        public static final int personRiskAskFirstNation = 2131690275;
        public static final int personRiskAskFirstMarry = 2131690281;
        
        public static final int personRiskLv = 2131690211;
        
        public static final int personRiskReportQueLv = 2131689920;
        public static final int personRiskReportQueBack = 2131689919;
        public static final int personRiskReportQueTop = 2131689918;
        public static final int personRiskReportTangnbLv = 2131689992;
        public static final int personRiskReportTangnbBack = 2131689991;
        public static final int personRiskReportTangnbTitleTv = 2131689990;
        public static final int personRiskReportTangnbTop = 2131689989;
        public static final int personRiskReportGaoxueyaLv = 2131689912;
        public static final int personRiskReportGaoxueyaBack = 2131689911;
        public static final int personRiskReportGaoxueyaTitleTv = 2131689910;
        public static final int personRiskReportGaoxueyaTop = 2131689909;
        public static final int personRiskReportGuzhisusongLv = 2131689916;
        public static final int personRiskReportGuzhisusongBack = 2131689915;
        public static final int personRiskReportGuzhisusongTop = 2131689914;
        public static final int personRiskReportFeipangBack = 2131689906;
        public static final int personRiskReportFeipangLv = 2131689907;
        public static final int personRiskReportFeipangTop = 2131689904;
        public static final int personRiskReportXueZhiBack = 2131689995;
        public static final int personRiskReportXueZhiLv = 2131689996;
        public static final int personRiskReportXueZhiTop = 2131689994;
        public static final int personRiskReportThreeBack = 2131689930;
        public static final int personRiskReportThreeTop = 2131689927;
        public static final int personRiskReportThreeTv = 2131689928;
        public static final int personRiskReportTwoNextBt = 2131689987;
        public static final int personRiskReportTwoTop = 2131689984;
        public static final int personRiskReportTwoTv = 2131689985;
        
        public static final int personRiskReportForthBack = 2131689941;
        public static final int personRiskReportForthBrotherIv = 2131689946;
        public static final int personRiskReportForthFatherIv = 2131689944;
        public static final int personRiskReportForthFeiaiIv = 2131689960;
        public static final int personRiskReportForthFeiaiernvTv = 2131689964;
        public static final int personRiskReportForthFeiaifuTv = 2131689961;
        public static final int personRiskReportForthFeiaimuTv = 2131689962;
        public static final int personRiskReportForthFeiaixiongdiTv = 2131689963;
        public static final int personRiskReportForthGaoxueyaIv = 2131689954;
        public static final int personRiskReportForthGuzheernvIv = 2131689976;
        public static final int personRiskReportForthGuzhefuIv = 2131689973;
        public static final int personRiskReportForthGuzhemuIv = 2131689974;
        public static final int personRiskReportForthGuzhexiongdiIv = 2131689975;
        public static final int personRiskReportForthIvGuzhe = 2131689972;
        public static final int personRiskReportForthIvRuxianai = 2131689978;
        public static final int personRiskReportForthMotherIv = 2131689945;
        public static final int personRiskReportForthNameIv = 2131689943;
        public static final int personRiskReportForthNextBt = 2131689983;
        public static final int personRiskReportForthRuxianaiernvIv = 2131689982;
        public static final int personRiskReportForthRuxianaifuIv = 2131689979;
        public static final int personRiskReportForthRuxianaimuIv = 2131689980;
        public static final int personRiskReportForthRuxianaixiongdiIv = 2131689981;
        public static final int personRiskReportForthSonIv = 2131689947;
        public static final int personRiskReportForthTangernvTv = 2131689952;
        public static final int personRiskReportForthTangfuTv = 2131689949;
        public static final int personRiskReportForthTangmuTv = 2131689950;
        public static final int personRiskReportForthTangxiongdiTv = 2131689951;
        public static final int personRiskReportForthTongfengIv = 2131689966;
        public static final int personRiskReportForthTongfengernvTv = 2131689970;
        public static final int personRiskReportForthTongfengfuTv = 2131689967;
        public static final int personRiskReportForthTongfengmuTv = 2131689968;
        public static final int personRiskReportForthTongfengxiongdiTv = 2131689969;
        public static final int personRiskReportForthTop = 2131689940;
        public static final int personRiskReportForthXueyaernvTv = 2131689958;
        public static final int personRiskReportForthXueyafuTv = 2131689955;
        public static final int personRiskReportForthXueyamuTv = 2131689956;
        public static final int personRiskReportForthXueyaxiongdiTv = 2131689957;
        public static final int personRiskReportForthllFeiai = 2131689959;
        public static final int personRiskReportForthllGaoxueya = 2131689953;
        public static final int personRiskReportForthllGuzhe = 2131689971;
        public static final int personRiskReportForthllRuxianai = 2131689977;
        public static final int personRiskReportForthllTangniaobing = 2131689948;
        public static final int personRiskReportForthllTitle = 2131689942;
        public static final int personRiskReportForthllTongfeng = 2131689965;
        
        public static final int personRiskTotalReportTv = 2131689923;
        public static final int personRiskTotal2Back = 2131689986;
        public static final int personRiskTotalBack = 2131689925;
        public static final int personRiskTotalNextBt = 2131689924;
        public static final int personRiskTotalReportTop = 2131689922;
        public static final int personRiskTotalThreeNextBt = 2131689929;
    
        public static final int quetitleIv = 2131689921;
        public static final int qingdouIv = 2131689639;
        public static final int qitaIv = 2131689781;
        
        public static final int publishedEt = 2131689516;
        public static final int photo_bt_exit = 2131689519;
        
        public static final int personhabitSmokingFirstRl = 2131690040;
        public static final int personhabitSmokingMuchRl = 2131690043;
        public static final int pingguoIv = 2131690603;
        
        public static final int putaojiuIv = 2131689813;
        public static final int putaoIv = 2131690606;
        public static final int pijiuIv = 2131689810;
        
        public static final int preview = 2131691538;
        public static final int pull_icon = 2131691585;
        public static final int qitaBt = 2131691524;
        
        public static final int qingdouRl = 2131689638;
        public static final int quexuexingWebBack = 2131690396;
        
        public static final int qingdouTv = 2131689640;
        public static final int qitaTv = 2131689782;
        public static final int qitaRl = 2131689780;
        
        public static final int putaoRl = 2131690605;
        public static final int putaojiuRl = 2131689812;
        
        public static final int pijiuRl = 2131689809;
        
        public static final int pgheadDateTv = 2131691631;
        public static final int pgheadKindsListll2 = 2131691628;
        public static final int pgheadReportAgeTv = 2131691630;
        public static final int pgheadReportNameTv = 2131691629;
        public static final int pgheadcover = 2131691627;
        
        public static final int personRiskKindsListTop1 = 2131691482;
        
        public static final int pgheaddivider = 2131691632;
        
        public static final int pijiuTv = 2131689811;
        public static final int putaojiuTv = 2131689814;
        
        public static final int putaoTv = 2131690607;
        
        public static final int personMoreImage = 2131691533;
        public static final int personProposeImage = 2131691531;
        public static final int personRiskImage = 2131691532;
        public static final int personRiskAskFirstBirthValue = 2131690273;
        
        public static final int personRiskAskFifthfinishBt = 2131690260;
        public static final int personRiskAskFifthDrinkOtherMuchEt = 2131690257;
        
        public static final int personRiskAskFifthDrinkRedMuchEt = 2131690239;
        public static final int personRiskAskFifthDrinks = 2131690229;
        
        public static final int personRiskAskFifthDrinkBeerTimesTv = 2131690244;
        public static final int personRiskAskFifthSportsTimes = 2131690223;
        
        public static final int personRiskAskFifthDrinkRedTimesEt = 2131690237;
        
        public static final int personRiskAskFifthDrinkWhiteTimesEt = 2131690249;
        public static final int personRiskAskFifthInfo_total = 2131690212;
        
        public static final int personRiskAskFifthSmokeMuch = 2131690219;
        
        public static final int personRiskAskFifthEatsSaltRl = 2131690225;
        public static final int personRiskAskFifthSportsTimesRl = 2131690222;
        
        public static final int personRiskAskFifthSmokingMuchRl = 2131690218;
        
        public static final int personRiskAskFifthDrinkWhiteMuchEt = 2131690251;
        public static final int personRiskAskFifthDrinkOtherTimesTv = 2131690256;
        
        public static final int personRiskAskFifthDrinkOthers = 2131690254;
        public static final int personRiskAskForthTv = 2131690288;
        
        public static final int personRiskAskSecondTop = 2131690290;
        public static final int personRiskAskThreeHighDensithLipoprotein = 2131690321;
        public static final int personRiskAskThreeBackBt = 2131690309;
        public static final int personRiskAskFirstRl = 2131690261;
        public static final int pinggulishiBack = 2131690210;
        public static final int pingguoRl = 2131690602;
        
        public static final int personRiskAskSecondNextBt = 2131690308;
        
        public static final int personRiskAskFifthDrinkRadioGroup = 2131690231;
        
        public static final int personRiskAskFifthDrinkRl = 2131690228;
        public static final int personRiskAskFifthDrinkOtherTimesEt = 2131690255;
        public static final int personRiskAskFifthDrinkWhiteMuchTv = 2131690252;
        public static final int personRiskAskFifthEats = 2131690226;
        public static final int personRiskForAskBackBt = 2131690263;
        
        public static final int personRiskAskFifthbottomCoverll = 2131690234;
        
        public static final int personRiskAskFirstSexSelectorValue = 2131690268;
        public static final int personRiskAskFifthDrinkBeerMuchEt = 2131690245;
        
        public static final int personRiskAskFifthDrinkBeerTimesEt = 2131690243;
        public static final int personRiskAskThreeNextBt = 2131690322;
        
        public static final int personRiskAskForthTwoNextBt = 2131690366;
        public static final int personRiskAskThreeGlycosylatedHemoglobin = 2131690312;
        
        public static final int personRiskAskThreeTC = 2131690314;
        public static final int personRiskAskThreeOxygenSaturationBlood = 2131690310;
        
        public static final int personRiskAskThreeTriglyceride = 2131690316;
        public static final int personRiskAskThreeLowDensithLipoprotein = 2131690319;
        
        public static final int personRiskAskFirstName = 2131690265;
        public static final int personRiskAskFifthSmokeOrNot = 2131690216;
        
        public static final int personRiskAskFirstGirl = 2131690271;
        
        public static final int personRiskAskFifthSmokingFirstRl = 2131690215;
        
        public static final int personRiskAskFirstMarryValue = 2131690282;
        public static final int personRiskAskForthBackIv = 2131690286;
        
        public static final int personRiskAskForthTop = 2131690285;
        public static final int personRiskAskForthNextBt = 2131690287;
        public static final int personRiskAskForthLv = 2131690289;
        public static final int personRiskAskForthTotal = 2131690284;
        
        public static final int personRiskAskForthTwoFeiaifuTv = 2131690344;
        public static final int personRiskAskForthTwoFeiaimuTv = 2131690345;
        
        public static final int personRiskAskForthTwoFeiaixiongdiTv = 2131690346;
        public static final int personRiskAskForthTwoFeiaiIv = 2131690343;
        public static final int personRiskAskForthTwoSonIv = 2131690330;
        
        public static final int personRiskAskForthTwoGuzhemuIv = 2131690357;
        public static final int personRiskAskForthTwoGuzhexiongdiIv = 2131690358;
        
        public static final int personRiskAskForthTwoTangfuTv = 2131690332;
        public static final int personRiskAskForthTwoTangmuTv = 2131690333;
        
        public static final int personRiskAskForthTwoTangxiongdiTv = 2131690334;
        public static final int personRiskAskForthTwoXueyafuTv = 2131690338;
        
        public static final int personRiskAskForthTwoXueyamuTv = 2131690339;
        public static final int personRiskAskForthTwoMotherIv = 2131690328;
        
        public static final int personRiskAskForthTwoBack = 2131690324;
        public static final int personRiskAskForthTwollGaoxueya = 2131690336;
        
        public static final int personRiskAskForthTwoGaoxueyaIv = 2131690337;
        public static final int personRiskAskForthTwoTop = 2131690323;
        
        public static final int personRiskAskForthTwoIvGuzhe = 2131690355;
        public static final int personRiskAskForthTwoGuzheernvIv = 2131690359;
        
        public static final int personRiskAskForthTwollFeiai = 2131690342;
        public static final int personRiskAskForthTwoTangernvTv = 2131690335;
        
        public static final int personRiskAskForthTwollTitle = 2131690325;
        public static final int personRiskAskForthTwoTongfengernvTv = 2131690353;
        
        public static final int personRiskAskForthTwoIvRuxianai = 2131690361;
        
        public static final int personRiskAskForthTwoTongfengfuTv = 2131690350;
        public static final int personRiskAskForthTwollGuzhe = 2131690354;
        
        public static final int personRiskAskForthTwoTongfengxiongdiTv = 2131690352;
        public static final int personRiskAskForthTwoTongfengmuTv = 2131690351;
        
        public static final int personRiskAskForthTwoGuzhefuIv = 2131690356;
        public static final int personRiskAskForthTwoRuxianaifuIv = 2131690362;
        
        public static final int personRiskAskForthTwoRuxianaimuIv = 2131690363;
        public static final int personRiskAskForthTwoRuxianaixiongdiIv = 2131690364;
        
        public static final int personRiskAskForthTwoXueyaernvTv = 2131690341;
        public static final int personRiskAskForthTwoXueyaxiongdiTv = 2131690340;
        
        public static final int personRiskAskForthTwoRuxianaiernvIv = 2131690365;
        public static final int personRiskAskForthTwollTangniaobing = 2131690331;
        
        public static final int personRiskAskForthTwoFeiaiernvTv = 2131690347;
        public static final int personRiskAskForthTwoNameIv = 2131690326;
        
        public static final int personRiskAskForthTwoFatherIv = 2131690327;
        public static final int personRiskAskForthTwoTongfengIv = 2131690349;
        
        public static final int personRiskAskForthTwollTongfeng = 2131690348;
        public static final int personRiskAskForthTwoBrotherIv = 2131690329;
        
        public static final int personRiskAskForthTwollRuxianai = 2131690360;
        
        public static final int personRiskForAskSecondBackBt = 2131690291;
        
        public static final int pingguoTv = 2131690604;
        
    }
}
