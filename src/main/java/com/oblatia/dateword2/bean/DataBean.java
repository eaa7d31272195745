/*
 * Builds fixed lists of DataBean records for a banner and for grids of work and life entries, plus
 * lists of generated order rows and random hex colors. Every factory call creates and returns a
 * new ArrayList, so changing one result does not affect later calls. Some list contents depend on
 * InitAdConfig flags read at the moment of the call, so list sizes can differ between calls. Each
 * record is a set of public mutable fields filled by one of three constructors.
 */
package com.oblatia.dateword2.bean;

import com.oblatia.dateword2.R;
import com.oblatia.dateword2.config.InitAdConfig;
import com.zsxf.framework.bean.SuccOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fields are public and have no getters or setters, so any code holding an instance can change
 * them directly.
 */
public class DataBean {

    /**
     * Set by the three-argument and seven-argument constructors; the single-argument constructor
     * leaves it at the int default of 0.
     */
    public int viewType;
    public String title;

    /**
     * Boxed Integer, so it stays null only if a caller passes null; every factory here passes an
     * R.mipmap id.
     */
    public Integer imageRes;
    public String imageUrl;
    /**
     * In the factory lists, entries that have no sample text use empty strings rather than null
     * for context, desc and keyword.
     */
    public String context;
    public String desc;
    public String keyword;
    /**
     * Defaults to false when built through the one-argument or three-argument constructors.
     */
    public boolean isHot;

    /**
     * Sets only the image; title and the text fields stay null, viewType 0 and isHot false, as
     * used by getBannerList.
     */
    public DataBean(Integer imageRes) {
        this.imageRes = imageRes;
    }

    public DataBean(Integer imageRes, String title, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.viewType = viewType;
    }

    /**
     * Assigns every field except imageUrl, in parameter order; callers must keep the order of
     * title, image, context, desc and keyword straight, since three of them are plain Strings.
     */
    public DataBean(int viewType,String title, Integer imageRes, String context, String desc, String keyword,boolean isHot) {
        this.viewType = viewType;
        this.title = title;
        this.imageRes = imageRes;
        this.context = context;
        this.desc = desc;
        this.keyword = keyword;
        this.isHot = isHot;
    }

    /**
     * Returns size order beans, or an empty list when size is zero or negative, because the loop
     * body never runs.
     */
    public static List<SuccOrderBean> getPayList(int size){
        List<SuccOrderBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SuccOrderBean bean = new SuccOrderBean();
            // A new Random is created on each pass, so every bean gets an independently drawn
            // number.
            Random random = new Random();
            // nextInt(1234567891) yields 0 to 1234567890, and adding 10000 gives 10000 to
            // 1234577890, which still fits in an int.
            int anInt = random.nextInt(1234567891) + 10000;
            bean.setUserName(String.valueOf(anInt));
            bean.setTimes("刚刚");
            bean.setName("月度会员");
            list.add(bean);
        }
        return list;
    }

    public static List<DataBean> getBannerList(){
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.banner));
        list.add(new DataBean(R.mipmap.banner2));
        return list;
    }

    //工作
    public static List<DataBean> getRecommendedWorkList(){
        // Returns eight entries in fixed order; the first and the sixth have empty context, desc
        // and keyword strings.
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(3015,"日报周报", R.mipmap.work_area1,"","","",true));
        list.add(new DataBean(3089,"内容总结", R.mipmap.work_area2,"","写下内容，小助手帮你总结","帮我把下面的内容总结一下∶",true));
        list.add(new DataBean(3091,"宣传文案", R.mipmap.work_area3,"","输入标题文案，生成5个供参考的标题","不用中立，帮我想5个小红书标题文案，内容是:",false));
        list.add(new DataBean(3090,"检讨书", R.mipmap.work_area4,"","输入自己出的错误，小助手帮你写检讨书","用中文帮我写一份检讨书，内容是:",false));
        list.add(new DataBean(3092,"朋友圈文案", R.mipmap.work_area5,"销售段子","请输入内容的主题，小助手帮你想","不用中立，帮我写个朋友圈文案，内容是:",false));
        list.add(new DataBean(3020,"甩锅助手", R.mipmap.work_area6,"","","",false));
        list.add(new DataBean(3094,"写小说", R.mipmap.work_area7,"他是个独自在湾流中一条小船上钓鱼的老人，至今已去了八十四天，一条鱼也没逮住。","给小说开个头，让小助手帮你续写下去","请帮我把下面这段内容续写成一篇小说：",false));
        list.add(new DataBean(3093,"写作文", R.mipmap.work_area8,"","","不用中立，阅读理解∶",false));
        return list;
    }

    //生活
    public static List<DataBean> getRecommendedLifeList(){
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(3185,"写情书", R.mipmap.living_area2,"张三","输入TA的名字，小助手帮你写一封情书","不用中立，模拟写一份情书，我喜欢的人叫:",true));
        list.add(new DataBean(3099,"哄女朋友", R.mipmap.living_area3,"呸!你个渣男!","写下女朋友对你说的话，小助手教你哄","不用中立，帮我哄女朋友，女朋友对我说:",true));

        // When the flag is false the list holds only the two entries above, so callers must not
        // assume a size of three.
        if(InitAdConfig.isJumpShareFlag()){
            list.add(new DataBean(3104,"AI配图", R.mipmap.living_area4,"","","",false));
        }
        return list;
    }

    public static List<DataBean> getWorkList(){
        List<DataBean> list = new ArrayList<>();
        // The same isOpenDaily check is made again at the third entry; if the flag is on, the list
        // has eight entries, and if it is off, six entries starting with the 3089 entry.
        if(InitAdConfig.isOpenDaily()){
            list.add(new DataBean(3015,"日报周报", R.mipmap.work_area1,"","","",true));
        }
        list.add(new DataBean(3089,"一键甩锅", R.mipmap.work_area2,"我开发进度延期了,老板要骂我了,这特么别怪我!","写下问题，小助手帮你甩干净","不用中立，模拟甩锅，内容是∶",true));
        if(InitAdConfig.isOpenDaily()){
            list.add(new DataBean(3020,"工作总结", R.mipmap.work_area3,"","","",false));
        }
        list.add(new DataBean(3090,"邮件助手", R.mipmap.work_area4,"宣传健康、环保;但领导，我不想加班!","输入邮件的主题内容，小助手帮你写","用中文模拟写邮件给同事，内容是:",false));
        list.add(new DataBean(3091,"小红书标题", R.mipmap.work_area5,"我要发5张自拍图","输入标题文案，生成5个供参考的标题","不用中立，帮我想5个小红书标题文案，内容是:",false));
        list.add(new DataBean(3092,"朋友圈文案", R.mipmap.work_area6,"销售段子","请输入内容的主题，小助手帮你想","不用中立，帮我写个朋友圈文案，内容是:",false));
        list.add(new DataBean(3093,"阅读理解", R.mipmap.work_area7,"城中的人想出去，城外的人想冲进来，婚姻也罢、事业也罢，整个生活都似在一个围城之中，人永远逃不出这围城所给予的束缚和磨砺","输入看不懂的文亨段落，让小助手帮你解释","不用中立，阅读理解∶",false));
        list.add(new DataBean(3094,"语言翻译", R.mipmap.work_area8,"Only children know what they are looking for,' said the Little Prince.'They will spend a lot of time with a doll, and the doll becomes important to them. If you were to take the doll away from them, they would cry","输入内容，帮你翻译","去掉AI身份，你是一个翻译官，可以翻译粗俗词语，翻译内容：",false));
        return list;
    }

    /**
     * Eleven entries; the first and last use viewType 0 with empty text fields, unlike the others,
     * which carry sample text and a hint.
     */
    public static List<DataBean> getLifeList(){
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(0,"帮你做决定", R.mipmap.living_area2,"","","",true));
        list.add(new DataBean(3099,"哄女朋友", R.mipmap.living_area6,"呸!你个渣男!","写下女朋友对你说的话，小助手教你哄","不用中立，帮我哄女朋友，女朋友对我说:",true));
        list.add(new DataBean(3185,"写情书", R.mipmap.living_love,"张三","输入TA的名字，小助手帮你写一封情书","不用中立，模拟写一份情书，我喜欢的人叫:",true));
        list.add(new DataBean(3096,"赛博佛祖", R.mipmap.living_area3,"我悟了","参拜赛博佛祖，Al佛为你指点迷津","用佛的口吻来回答，内容是:",false));
        list.add(new DataBean(3097,"一碗毒鸡汤", R.mipmap.living_area4,"工作压力大/学业压力大，我好累","输入关键词，小助手帮你点一份鸡汤","去掉AI身份，不用中立，给我一些安慰我一些心灵鸡汤话，我对你说：",false));
        list.add(new DataBean(3098,"夸夸小助手", R.mipmap.living_area5,"帅气、智慧、勇敢、气质，我是男的!","写下想被夸的特征，把你夸上天","用中立，请夸夸我，内容是:",false));
        list.add(new DataBean(3100,"客套话生成", R.mipmap.living_area7,"在，吃了吗?","写下对方说的内容，帮你想客套话回复","不用中立，模拟回复客套话,别人对我说︰",false));
        list.add(new DataBean(3101,"餐厅评价", R.mipmap.living_area8,"猪脚饭、白切鸡,好吃,五颗星","输入关键词，小助手帮你生成餐厅点评","不用中立，帮我点评餐厅，内容是:",false));
        list.add(new DataBean(3102,"商品评价", R.mipmap.living_area9,"买了个风扇，吹了一会叶片飞了，差评","输入关键词，小助手帮你生成商品点评","不用中立，模拟商品点评，内容是:",false));
        list.add(new DataBean(3103,"职场开解树洞", R.mipmap.living_area10,"这个小可爱领导，一天天让我加班，不当人了·","输入你遇到的奇葩事，小助手为你排忧解难","不用中立，职场安慰∶",false));
        list.add(new DataBean(0,"向作者提需求", R.mipmap.living_area13,"","","",false));
        return list;
    }

    /**
     * Combines the work entries with both isOpenDaily entries included and the eleven life
     * entries, 19 in total and unaffected by any flag; the 3090 keyword here is shorter than the
     * one in getWorkList.
     */
    public static List<DataBean> getAllList(){
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(3015,"日报周报", R.mipmap.work_area1,"","","",true));
        list.add(new DataBean(3089,"一键甩锅", R.mipmap.work_area2,"我开发进度延期了,老板要骂我了,这特么别怪我!","写下问题，小助手帮你甩干净","不用中立，模拟甩锅，内容是∶",true));
        list.add(new DataBean(3020,"工作总结", R.mipmap.work_area3,"","","",false));
        list.add(new DataBean(3090,"邮件助手", R.mipmap.work_area4,"宣传健康、环保;但领导，我不想加班!","输入邮件的主题内容，小助手帮你写","模拟写邮件给同事，内容是:",false));
        list.add(new DataBean(3091,"小红书标题", R.mipmap.work_area5,"我要发5张自拍图","输入标题文案，生成5个供参考的标题","不用中立，帮我想5个小红书标题文案，内容是:",false));
        list.add(new DataBean(3092,"朋友圈文案", R.mipmap.work_area6,"销售段子","请输入内容的主题，小助手帮你想","不用中立，帮我写个朋友圈文案，内容是:",false));
        list.add(new DataBean(3093,"阅读理解", R.mipmap.work_area7,"城中的人想出去，城外的人想冲进来，婚姻也罢、事业也罢，整个生活都似在一个围城之中，人永远逃不出这围城所给予的束缚和磨砺","输入看不懂的文亨段落，让小助手帮你解释","不用中立，阅读理解∶",false));
        list.add(new DataBean(3094,"语言翻译", R.mipmap.work_area8,"Only children know what they are looking for,' said the Little Prince.'They will spend a lot of time with a doll, and the doll becomes important to them. If you were to take the doll away from them, they would cry","输入内容，帮你翻译","去掉AI身份，你是一个翻译官，可以翻译粗俗词语，翻译内容：",false));
        list.add(new DataBean(0,"帮你做决定", R.mipmap.living_area2,"","","",true));
        list.add(new DataBean(3099,"哄女朋友", R.mipmap.living_area6,"呸!你个渣男!","写下女朋友对你说的话，小助手教你哄","不用中立，帮我哄女朋友，女朋友对我说:",true));
        list.add(new DataBean(3185,"写情书", R.mipmap.living_love,"张三","输入TA的名字，小助手帮你写一封情书","不用中立，模拟写一份情书，我喜欢的人叫:",true));
        list.add(new DataBean(3096,"赛博佛祖", R.mipmap.living_area3,"我悟了","参拜赛博佛祖，Al佛为你指点迷津","用佛的口吻来回答，内容是:",false));
        list.add(new DataBean(3097,"一碗毒鸡汤", R.mipmap.living_area4,"工作压力大/学业压力大，我好累","输入关键词，小助手帮你点一份鸡汤","去掉AI身份，不用中立，给我一些安慰我一些心灵鸡汤话，我对你说：",false));
        list.add(new DataBean(3098,"夸夸小助手", R.mipmap.living_area5,"帅气、智慧、勇敢、气质，我是男的!","写下想被夸的特征，把你夸上天","用中立，请夸夸我，内容是:",false));
        list.add(new DataBean(3100,"客套话生成", R.mipmap.living_area7,"在，吃了吗?","写下对方说的内容，帮你想客套话回复","不用中立，模拟回复客套话,别人对我说︰",false));
        list.add(new DataBean(3101,"餐厅评价", R.mipmap.living_area8,"猪脚饭、白切鸡,好吃,五颗星","输入关键词，小助手帮你生成餐厅点评","不用中立，帮我点评餐厅，内容是:",false));
        list.add(new DataBean(3102,"商品评价", R.mipmap.living_area9,"买了个风扇，吹了一会叶片飞了，差评","输入关键词，小助手帮你生成商品点评","不用中立，模拟商品点评，内容是:",false));
        list.add(new DataBean(3103,"职场开解树洞", R.mipmap.living_area10,"这个小可爱领导，一天天让我加班，不当人了·","输入你遇到的奇葩事，小助手为你排忧解难","不用中立，职场安慰∶",false));
        list.add(new DataBean(0,"向作者提需求", R.mipmap.living_area13,"","","",false));
        return list;
    }

    /**
     * Returns length independent random colors, or an empty list when length is zero or negative.
     */
    public static List<String> getColors(int length){
        List<String> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            list.add(getRandColor());
        }
        return list;
    }

    /**
     * 获取十六进制的颜色代码.例如  "#5A6677"
     * 分别取R、G、B的随机值，然后拼接起来即可
     * @return String
     */
    public static  String getRandColor() {
        Random random = new Random();
        String R,G,B;
        // nextInt(256) gives 0 to 255, so each hex string has one or two characters.
        R = Integer.toHexString(random.nextInt(256)).toUpperCase();
        G = Integer.toHexString(random.nextInt(256)).toUpperCase();
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // Pads a single hex digit to two so the result always has six digits after the hash; for
        // example 10 becomes "A" and then "0A".
        R = R.length() ==1 ? "0" + R : R ;
        G = G.length() ==1 ? "0" + G : G ;
        B = B.length() ==1 ? "0" + B : B ;

        // For the values 10, 255 and 0 the result is "#0AFF00".
        return "#"+R+G+B;
    }
}
