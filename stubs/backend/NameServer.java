// Stand-in for the app's naming backend (the server on port 8060 that ApiUrls names), which cannot
// be had here. A small HTTP server on 127.0.0.1 answering the endpoints the app calls with the JSON
// its beans read. Answers are worked out from the request (character, surname, sex, length, tier,
// animal, constellation, blood type) with pinyin4j and the small tables below. Orders are answered
// with stand-in order data that no payment service accepts, so paying stays unpaid.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public class NameServer {

    // Given-name characters: character|sex (M, F, N = both)|traditional form|radical|meaning|words.
    private static final String[] GIVEN = {
            "浩|M|浩|氵|水势盛大，引申为广大、豪迈。|浩然、浩瀚", "宇|M|宇|宀|屋檐，引申为天地四方，喻胸襟开阔。|寰宇、宇航", "轩|M|軒|车|古代有帷幕的车，引申为气度不凡。|轩昂、轩然",
            "泽|M|澤|氵|水汇聚之处，比喻恩惠润泽。|恩泽、德泽", "博|M|博|十|广大、丰富，指学识渊博。|博学、博雅", "俊|M|俊|亻|才智出众，容貌秀美。|俊杰、英俊",
            "杰|M|傑|木|才能出众的人。|杰出、豪杰", "磊|M|磊|石|众石累积，比喻胸怀坦荡。|磊落、光明磊落", "涛|M|濤|氵|大的波浪，寓意气势宏大。|波涛、松涛",
            "睿|M|睿|目|通达深明，指智慧深远。|睿智、聪睿", "航|M|航|舟|船行于水，引申为远行、开拓。|远航、领航", "鹏|M|鵬|鸟|传说中最大的鸟，比喻志向远大。|鹏程、大鹏",
            "凯|M|凱|几|胜利的乐歌，寓意凯旋成功。|凯旋、凯歌", "毅|M|毅|殳|坚决果断，意志坚强。|坚毅、毅力", "远|M|遠|辶|距离长久，寓意志存高远。|高远、远志",
            "志|M|志|心|心之所向，指志向抱负。|志向、壮志", "雅|F|雅|隹|美好而不粗俗。|文雅、高雅", "欣|F|欣|欠|喜悦、快乐。|欣然、欣荣",
            "怡|F|怡|忄|和悦、愉快。|怡然、心旷神怡", "琳|F|琳|王|美玉，比喻珍贵美好。|琳琅", "婷|F|婷|女|美好的样子，多形容女子姿态。|婷婷玉立",
            "萱|F|萱|艹|萱草，古称忘忧草。|萱草、萱堂", "静|F|靜|青|安定不动，沉稳娴静。|安静、静雅", "梦|F|夢|夕|睡梦，引申为美好的向往。|梦想、美梦",
            "瑶|F|瑤|王|美玉，比喻美好珍贵。|瑶琴、琼瑶", "悦|F|悅|忄|高兴、愉快。|喜悦、悦目", "诗|F|詩|讠|诗歌，寓意文采斐然。|诗意、诗韵",
            "涵|F|涵|氵|包容、沉浸，指有修养。|涵养、内涵", "慧|F|慧|心|聪明、有才智。|智慧、聪慧", "妍|F|妍|女|美丽。|妍丽、百花争妍",
            "佳|F|佳|亻|美好的。|佳人、佳话", "明|N|明|日|光明明亮，明白事理。|明德、光明", "文|N|文|文|文采、文化，温文尔雅。|文雅、文采",
            "晨|N|晨|日|清早，象征朝气与希望。|晨曦、清晨", "辰|N|辰|辰|日月星的统称，指时光。|星辰、良辰", "宁|N|寧|宀|安宁、平静。|安宁、宁静",
            "安|N|安|宀|平安、安定。|平安、安然", "清|N|清|氵|纯净透明，清白高洁。|清新、清雅", "雨|N|雨|雨|雨水，寓意润泽万物。|春雨、雨露",
            "思|N|思|心|思考、想念，指深思熟虑。|思远、哲思", "晓|N|曉|日|天明，引申为通晓事理。|拂晓、知晓", "月|N|月|月|月亮，寓意皎洁明朗。|明月、月华",
            "子|N|子|子|古代对人的尊称。|君子、学子"};

    // Surnames: surname|traditional form|radical|origin.
    private static final String[] SURNAMES = {
            "赵|趙|走|出自嬴姓。造父为周穆王驾车有功，受封于赵城，子孙以封地为氏。",
            "钱|錢|钅|出自彭姓。彭祖后裔彭孚在周朝任钱府上士，掌管钱财，后人以官为氏。",
            "孙|孫|子|出自姬姓。卫武公之后有名惠孙者，其孙以祖父之字为氏。",
            "李|李|木|出自嬴姓。皋陶任大理之官，子孙以官为氏称理氏，后改为李氏。",
            "周|周|口|出自姬姓。周朝灭亡后，王族子孙以国名为氏。",
            "吴|吳|口|出自姬姓。周太王之子泰伯、仲雍奔赴江南建立吴国，后人以国为氏。",
            "郑|鄭|阝|出自姬姓。周宣王封其弟友于郑，郑国灭亡后子孙以国为氏。",
            "王|王|王|来源众多，多出自姬姓，周灵王太子晋的后人因系王族而称王氏。",
            "陈|陳|阝|出自妫姓。周武王封舜的后代妫满于陈，子孙以国为氏。",
            "韩|韓|韦|出自姬姓。晋国大夫韩武子受封于韩原，后建韩国，子孙以国为氏。",
            "杨|楊|木|出自姬姓。晋武公之子伯侨封于杨，子孙以邑为氏。",
            "朱|朱|木|出自曹姓。颛顼后裔封于邾，邾国为楚所灭，子孙去邑旁为朱氏。",
            "许|許|讠|出自姜姓。周武王封伯夷之后文叔于许，子孙以国为氏。",
            "何|何|亻|出自姬姓。韩国灭亡后，韩姓子孙散居江淮，因读音相近改为何氏。",
            "张|張|弓|出自姬姓。相传黄帝之孙挥发明弓箭，被赐姓张，取张弓之意。",
            "谢|謝|讠|出自姜姓。周宣王封申伯于谢，后人以邑为氏。",
            "马|馬|马|出自嬴姓。赵国名将赵奢受封马服君，子孙以封号为氏，后简为马。",
            "唐|唐|广|出自祁姓。尧初封于唐，号陶唐氏，后人以国为氏。",
            "罗|羅|罒|出自妘姓。祝融之后封于罗国，罗国为楚所灭，子孙以国为氏。",
            "黄|黃|黄|出自嬴姓。伯益之后受封于黄国，黄国为楚所灭，子孙以国为氏。",
            "萧|蕭|艹|出自子姓。宋国大夫大心受封于萧，后人以邑为氏。",
            "梁|梁|木|出自嬴姓。秦仲少子康受封于梁，梁国为秦所灭，子孙以国为氏。",
            "郭|郭|阝|出自姬姓。周文王之弟虢叔之后，虢与郭古音相通，后称郭氏。",
            "林|林|木|出自子姓。比干遇害后，其子坚逃入长林山中，因以林为氏。",
            "徐|徐|彳|出自嬴姓。伯益之子若木封于徐，后人以国为氏。",
            "高|高|高|出自姜姓。齐太公之后公子高的孙子以祖父之字为氏。",
            "胡|胡|月|出自妫姓。舜的后裔胡公满封于陈，后人以其谥号为氏。",
            "邓|鄧|阝|出自曼姓。商王武丁封叔父于邓，邓国为楚所灭，子孙以国为氏。",
            "刘|劉|刂|出自祁姓。尧的后裔刘累善于养龙，受封于刘邑，子孙以邑为氏。",
            "叶|葉|口|出自芈姓。楚国沈诸梁受封于叶，称叶公，子孙以邑为氏。"};

    // The opening of the Hundred Family Surnames, four to a group; a surname's place is its index + 1.
    private static final String BAIJIAXING = "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦尤许何吕施张孔曹严华金魏陶姜"
            + "戚谢邹喻柏水窦章云苏潘葛奚范彭郎鲁韦昌马苗凤花方俞任袁柳酆鲍史唐费廉岑薛雷贺倪汤滕殷罗毕"
            + "郝邬安常乐于时傅皮卞齐康伍余元卜顾孟平黄和穆萧尹姚邵湛汪祁毛禹狄米贝明臧计伏成戴谈宋茅庞"
            + "熊纪舒屈项祝董梁杜阮蓝闵席季麻强贾路娄危江童颜郭梅盛林刁钟徐邱骆高夏蔡田樊胡凌霍虞万支柯"
            + "昝管卢莫经房裘缪干解应宗丁宣贲邓郁单杭洪包诸左石崔吉钮龚程嵇邢滑裴陆荣翁荀羊於惠甄曲家封"
            + "芮羿储靳汲邴糜松井段富巫乌焦巴弓牧隗山谷车侯宓蓬全郗班仰秋仲伊宫宁仇栾暴甘钭厉戎祖武符刘"
            + "景詹束龙叶幸司韶";

    // Blood types: Type|Shape|Hobby|People|Optimallack|Character|Feelings|Most|Lucky|male note|female note.
    private static final String[] BLOOD = {
            "O|体格健壮，精力充沛|户外运动、旅行|天生的领导者|优势是果断，不足是固执|目标明确，有主见，重义气|感情直率，认定了就全力付出|最适合管理、销售等需要魄力的工作|幸运色红色，幸运数字1|有担当，做事干脆利落|独立自信，敢爱敢恨",
            "A|举止端正，注重仪表|阅读、园艺、手工|认真负责的执行者|优势是细致，不足是过于谨慎|做事严谨，守规矩，有责任心|感情含蓄，细腻专一|最适合财务、教育、研究类工作|幸运色蓝色，幸运数字6|稳重可靠，值得托付|温柔体贴，心思细腻",
            "B|灵活好动，表情丰富|音乐、美食、新鲜事物|自由自在的创意者|优势是灵活，不足是缺乏耐心|开朗乐观，好奇心强，不受拘束|感情热烈，喜欢浪漫|最适合设计、媒体、创作类工作|幸运色黄色，幸运数字3|幽默风趣，点子多|活泼开朗，富有感染力",
            "AB|气质独特，清秀斯文|艺术、思考、独处|冷静理性的思考者|优势是理性，不足是有距离感|兼具理性与感性，富有想象力|感情细腻，重视精神契合|最适合策划、咨询、技术类工作|幸运色紫色，幸运数字8|冷静睿智，有主见|优雅独立，有品位"};

    // Zodiac animals in order (鼠 = 1): animal|earthly branch|four traits|fortune|patron Buddha.
    private static final String[] ANIMALS = {
            "鼠|子|机敏|勤俭|善交际|适应力强|头脑灵活，善于把握机会，财运较好。|千手观音",
            "牛|丑|勤恳|踏实|有耐心|守信用|脚踏实地，凭努力稳步积累成果。|虚空藏菩萨",
            "虎|寅|勇敢|自信|有魄力|重情义|敢作敢为，事业上常有开拓之功。|虚空藏菩萨",
            "兔|卯|温和|细心|有修养|重感情|待人和善，人缘好，生活安稳。|文殊菩萨",
            "龙|辰|大气|进取|有抱负|精力充沛|志向远大，易得贵人相助。|普贤菩萨",
            "蛇|巳|冷静|睿智|有洞察力|沉稳|深思熟虑，善于谋划，厚积薄发。|普贤菩萨",
            "马|午|开朗|热情|独立|行动力强|积极进取，在奔走四方中成就事业。|大势至菩萨",
            "羊|未|温顺|善良|有艺术感|富同情心|心地善良，得人缘，晚运尤佳。|大日如来",
            "猴|申|聪明|灵活|多才多艺|幽默|机智过人，善于应变，发展多元。|大日如来",
            "鸡|酉|勤奋|守时|直率|注重细节|勤勉认真，凭实干赢得认可。|不动尊菩萨",
            "狗|戌|忠诚|正直|有责任感|重友情|为人可靠，朋友众多，家庭和睦。|阿弥陀佛",
            "猪|亥|真诚|宽厚|乐观|有福气|性情宽厚，生活富足，福气绵长。|阿弥陀佛"};

    // Patron Buddhas: name|blessing.
    private static final String[] BUDDHAS = {
            "千手观音|千手护持、千眼观照，护佑化解灾厄、诸事顺遂", "虚空藏菩萨|福德智慧如虚空般广大，护佑增长智慧、财运亨通",
            "文殊菩萨|代表大智慧，护佑学业进步、头脑清明", "普贤菩萨|代表大行愿，护佑行事顺利、福寿延年",
            "大势至菩萨|以智慧之光普照众生，护佑平安吉祥、远离灾祸", "大日如来|光明普照一切，护佑事业兴旺、前途光明",
            "不动尊菩萨|坚定不动、降伏烦恼，护佑意志坚定、免受侵扰", "阿弥陀佛|无量光、无量寿，护佑平安健康、福寿绵长"};

    // Constellations: name|dates|element (0 fire, 1 earth, 2 air, 3 water)|planet|strengths|weaknesses|lucky|myth.
    private static final String[] CONSTELLATIONS = {
            "白羊座|3月21日-4月19日|0|火星|热情、勇敢、坦率|冲动、急躁|幸运色红色，幸运数字5|宙斯派出一只金毛公羊，救走了被继母迫害的王子。",
            "金牛座|4月20日-5月20日|1|金星|踏实、稳重、有耐心|固执、占有欲强|幸运色绿色，幸运数字6|宙斯化身白色公牛，载着公主欧罗巴渡海而去。",
            "双子座|5月21日-6月21日|2|水星|聪明、机智、善于沟通|善变、缺乏恒心|幸运色黄色，幸运数字3|一对兄弟情深，死后被宙斯一同升上天空，永不分离。",
            "巨蟹座|6月22日-7月22日|3|月亮|温柔、体贴、重视家庭|敏感、情绪化|幸运色银色，幸运数字2|赫拉派巨蟹阻挠赫拉克勒斯，巨蟹被踩碎后升上天空。",
            "狮子座|7月23日-8月22日|0|太阳|自信、慷慨、有领导力|骄傲、好面子|幸运色金色，幸运数字1|赫拉克勒斯徒手制服刀枪不入的猛狮，狮子化作星座。",
            "处女座|8月23日-9月22日|1|水星|细心、勤奋、追求完美|挑剔、爱操心|幸运色灰色，幸运数字7|手持麦穗的农业女神守护着大地的丰收。",
            "天秤座|9月23日-10月23日|2|金星|优雅、公正、善于协调|犹豫不决|幸运色粉色，幸运数字6|正义女神用天秤衡量善恶，这架天秤留在了星空。",
            "天蝎座|10月24日-11月22日|3|冥王星|专注、坚定、洞察力强|多疑、记仇|幸运色深红色，幸运数字9|大地女神派出毒蝎，制服了狂妄的猎人俄里翁。",
            "射手座|11月23日-12月21日|0|木星|乐观、爽朗、热爱自由|粗心、不拘小节|幸运色紫色，幸运数字3|博学的半人马喀戎教出许多英雄，死后被置于星空。",
            "摩羯座|12月22日-1月19日|1|土星|踏实、自律、有责任心|保守、不善表达|幸运色棕色，幸运数字8|牧神潘为躲避怪物跳入河中，化作羊身鱼尾。",
            "水瓶座|1月20日-2月18日|2|天王星|独立、博爱、富有创意|我行我素、难以捉摸|幸运色蓝色，幸运数字4|美少年伽倪墨得斯被带上奥林匹斯山，为众神斟酒。",
            "双鱼座|2月19日-3月20日|3|海王星|善良、浪漫、富有同情心|优柔寡断、爱逃避|幸运色海绿色，幸运数字7|爱神母子为躲避怪物，化作两条鱼跃入河中。"};

    // Per constellation element: name|character|mind|love|career|emotion.
    private static final String[] SIGN_ELEMENTS = {
            "火象|热情奔放，行动力强，喜欢挑战。|心思直接，想到就做，不爱拐弯抹角。|爱得热烈主动，喜欢轰轰烈烈的感情。|适合开拓性的工作，敢闯敢拼。|情绪来得快去得也快，需要学会冷静。",
            "土象|稳重务实，做事有条理，值得信赖。|考虑周全，重视安全感。|感情专一，细水长流。|适合需要耐心与积累的工作，稳扎稳打。|情绪稳定，但不轻易表露心事。",
            "风象|思维活跃，善于交际，喜欢新鲜事物。|理性多于感性，喜欢分析。|重视精神交流，喜欢轻松自在的相处。|适合传播、策划等需要沟通的工作。|情绪轻快，不爱钻牛角尖。",
            "水象|感受力强，善解人意，富有同情心。|内心细腻，直觉敏锐。|重感情，渴望被理解与呵护。|适合艺术、照护等需要细心的工作。|情绪起伏较大，容易受环境影响。"};

    // Five elements in generating order: each generates the next and overcomes the one after that.
    private static final String ELEMENTS = "木火土金水";
    // Initials of each element (zh, ch, sh go with z, c, s); any other sound is 土.
    private static final String[] INITIALS = {"gkhjqx", "dtnl", "", "zcsr", "bpmf"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

    private final ServerSocket serverSocket;
    private final ExecutorService pool;
    private final Thread acceptThread;

    private NameServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
        this.pool = Executors.newFixedThreadPool(4, r -> daemon(new Thread(r, "name-server-worker")));
        this.acceptThread = daemon(new Thread(this::acceptLoop, "name-server"));
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static NameServer start(int port) {
        try {
            NameServer server = new NameServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
            server.acceptThread.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        NameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8060);
        System.out.println(server.getBaseUrl());
        server.acceptThread.join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                try {
                    pool.execute(() -> serve(socket));
                } catch (RejectedExecutionException e) {
                    socket.close(); // stopped meanwhile
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            int contentLength = 0;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            String body = new String(in.readNBytes(contentLength), StandardCharsets.UTF_8).trim();
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            if (q >= 0) {
                parseForm(target.substring(q + 1), params);
            }
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (!body.isEmpty()) {
                parseForm(body, params);
            }
            int status = 200;
            Object answer;
            try {
                answer = answer(path.toLowerCase(), params);
                if (answer == null) {
                    status = 404;
                    answer = Collections.singletonMap("error", "not found: " + path);
                }
            } catch (IllegalArgumentException e) {
                status = 400;
                answer = Collections.singletonMap("error", e.getMessage());
            }
            boolean text = answer instanceof String;
            byte[] out = (text ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Bad Request")
                    + "\r\nContent-Type: " + (text ? "text/plain" : "application/json") + "; charset=utf-8"
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
            OutputStream os = s.getOutputStream();
            os.write(head.getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable; nothing to answer
        }
    }

    /** Reads one line as UTF-8 bytes (raw Chinese in the request line included), without CR LF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value.trim();
    }

    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "/source.aspx":
                return source(param(p, "Name").charAt(0));
            case "/bloodtype.aspx":
                return blood(param(p, "Bool"), p.getOrDefault("Sex", "男"));
            case "/birthday.aspx":
                return verdict(p.getOrDefault("SurName", ""), param(p, "name"));
            case "/benming.aspx":
                return benming(param(p, "Animal"));
            case "/constellation.aspx":
                return constellation(param(p, "Constel"));
            case "/fname.aspx":
                return fname(param(p, "Surname"));
            case "/name_type.aspx":
                return nameTypes();
            case "/name.aspx":
                return names(param(p, "SurName"), p.getOrDefault("NameType", "一般名"),
                        p.getOrDefault("namelength", "2"), p.getOrDefault("sex", "男"), p.getOrDefault("DueIndex", "0"));
            case "/wechat_order.aspx":
                return wechatOrder(p);
            case "/alipay_signature.aspx":
                return alipayOrder(p);
            default:
                return null;
        }
    }

    private static String pinyin(char c, boolean toneMarks) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(toneMarks ? HanyuPinyinToneType.WITH_TONE_MARK : HanyuPinyinToneType.WITH_TONE_NUMBER);
        format.setVCharType(toneMarks ? HanyuPinyinVCharType.WITH_U_UNICODE : HanyuPinyinVCharType.WITH_V);
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            String py = readings == null || readings.length == 0 ? "" : readings[0];
            // pinyin4j marks the third tone with a breve; pinyin writes a caron
            for (int i = 0; i < 5; i++) {
                py = py.replace("ăĕĭŏŭ".charAt(i), "ǎěǐǒǔ".charAt(i));
            }
            return py;
        } catch (Exception e) {
            return "";
        }
    }

    /** Five element of a character by the sound (五音) of its initial: molars 木, tongue 火, teeth 金, lips 水, throat 土. */
    private static int element(char c) {
        String py = pinyin(c, false);
        for (int e = 0; e < INITIALS.length && !py.isEmpty(); e++) {
            if (INITIALS[e].indexOf(py.charAt(0)) >= 0) {
                return e;
            }
        }
        return 2;
    }

    /** Level (平, tones 1 and 2) or oblique (仄) tone. */
    private static boolean levelTone(char c) {
        String py = pinyin(c, false);
        return py.endsWith("1") || py.endsWith("2");
    }

    /** Worth of one element following another: generating +2, generated by +1, same +1, overcoming -2. */
    private static int link(int a, int b) {
        return a == b ? 1 : b == (a + 1) % 5 ? 2 : a == (b + 1) % 5 ? 1 : -2;
    }

    private static String relation(int a, int b) {
        String x = "" + ELEMENTS.charAt(a), y = "" + ELEMENTS.charAt(b);
        return a == b ? x + y + "比和" : b == (a + 1) % 5 ? x + "生" + y + "（相生）" : a == (b + 1) % 5 ? y + "生" + x + "（相生）"
                : b == (a + 2) % 5 ? x + "克" + y + "（相克）" : y + "克" + x + "（相克）";
    }

    /** Sum of the links along the characters, plus one when level and oblique tones are mixed. */
    private static int score(String chars) {
        int score = 0;
        Set<Boolean> tones = new HashSet<>();
        for (int i = 0; i < chars.length(); i++) {
            score += i == 0 ? 0 : link(element(chars.charAt(i - 1)), element(chars.charAt(i)));
            tones.add(levelTone(chars.charAt(i)));
        }
        return score + (tones.size() > 1 ? 1 : 0);
    }

    private static String[] row(String[] table, String key) {
        for (String r : table) {
            if (r.startsWith(key + "|")) {
                return r.split("\\|");
            }
        }
        return null;
    }

    /** A JSON object from key, value, key, value … in that order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static List<Map<String, Object>> source(char c) {
        String ch = String.valueOf(c);
        String[] given = row(GIVEN, ch);
        String[] surname = row(SURNAMES, ch);
        String trad = given != null ? given[2] : surname != null ? surname[1] : ch;
        String radical = given != null ? given[3] : surname != null ? surname[2] : "";
        String py = pinyin(c, true);
        String five = "" + ELEMENTS.charAt(element(c));
        String[] sources = {"False", "False", "False"};
        if (!py.isEmpty()) {
            sources[1] = "「" + ch + "」读作" + py + "，按声母五音五行属" + five
                    + (radical.isEmpty() ? "" : "，部首为「" + radical + "」") + "，繁体作「" + trad + "」。";
        }
        if (given != null) {
            sources[0] = "「" + ch + "」：" + given[4];
            sources[2] = "常用词：" + given[5];
        } else if (surname != null) {
            sources[0] = "「" + ch + "」姓：" + surname[3];
            int rank = BAIJIAXING.indexOf(c);
            sources[2] = rank < 0 ? "False" : "《百家姓》第" + (rank + 1) + "位：" + couplet(rank);
        }
        List<Map<String, Object>> words = new ArrayList<>();
        for (String source : sources) {
            words.add(obj("Name", ch, "PinY", py, "Five_line", five, "FName", trad, "Radical", radical, "Source", source));
        }
        return words;
    }

    private static String couplet(int rank) {
        int start = rank / 8 * 8;
        String s = BAIJIAXING.substring(start, Math.min(start + 8, BAIJIAXING.length()));
        return s.length() > 4 ? s.substring(0, 4) + "，" + s.substring(4) : s;
    }

    /** An unknown type is echoed with empty texts. */
    private static Map<String, Object> blood(String type, String sex) {
        String[] r = row(BLOOD, type.toUpperCase());
        if (r == null) {
            r = new String[]{type, "", "", "", "", "", "", "", "", "", ""};
        }
        boolean female = "女".equals(sex);
        return obj("Type", r[0], "Shape", r[1], "Hobby", r[2], "People", r[3], "Optimallack", r[4], "Character", r[5],
                "Feelings", r[6], "Most", r[7], "Lucky", r[8],
                "Evaluation", r[9].isEmpty() ? "" : r[0] + "型" + (female ? "女生" : "男生") + r[female ? 10 : 9] + "。");
    }

    /** Verdict on a full name from how the five elements of its characters follow each other. */
    private static Map<String, Object> verdict(String surname, String name) {
        String full = surname + name;
        StringBuilder message = new StringBuilder("姓名「" + full + "」按声母五音，五行依次为");
        int links = 0;
        for (int i = 0; i < full.length(); i++) {
            message.append(i == 0 ? "" : "、").append(ELEMENTS.charAt(element(full.charAt(i))));
        }
        message.append("。");
        for (int i = 1; i < full.length(); i++) {
            int a = element(full.charAt(i - 1)), b = element(full.charAt(i));
            links += link(a, b);
            message.append(relation(a, b)).append(i < full.length() - 1 ? "，" : "。");
        }
        int steps = Math.max(1, full.length() - 1);
        String fortune = links >= 2 * steps ? "大吉" : links >= steps ? "吉" : links >= 0 ? "中平" : "欠佳";
        message.append(links >= steps ? "五行流转顺畅" : links >= 0 ? "五行生克互见" : "五行相克较多，宜以后天修养补其不足")
                .append(score(full) > links ? "；读来平仄相间，音韵和谐。" : "；读来声调相近，略显平直。");
        return obj("Fortune", fortune, "Message", message.toString());
    }

    /** The animal named in the value (鼠, 子鼠, 鼠年 …), else the animal of an earthly branch in it. */
    private static Map<String, Object> benming(String asked) {
        int found = -1;
        for (int i = 0; i < ANIMALS.length && found < 0; i++) {
            found = asked.indexOf(ANIMALS[i].charAt(0)) >= 0 || asked.indexOf(ANIMALS[i].charAt(2)) >= 0 ? i : -1;
        }
        if (found < 0) {
            throw new IllegalArgumentException("unknown zodiac animal " + asked);
        }
        String[] r = ANIMALS[found].split("\\|");
        String[] buddha = row(BUDDHAS, r[7]);
        return obj("Animal", r[0], "Character", new String[]{r[1] + r[0], r[2], r[3], r[4], r[5]},
                "Fortune", "属" + r[0] + "的人" + r[6], "Lifeid", found + 1, "Life", r[7],
                "Buddha", buddha[0] + "：" + buddha[1] + "。生肖属" + r[0] + "的人以其为本命佛。");
    }

    private static Map<String, Object> constellation(String asked) {
        for (int i = 0; i < CONSTELLATIONS.length; i++) {
            String[] r = CONSTELLATIONS[i].split("\\|");
            if (asked.startsWith(r[0].substring(0, 2))) {
                String[] e = SIGN_ELEMENTS[Integer.parseInt(r[2])].split("\\|");
                return obj("constellationid", i + 1, "constellation", r[0],
                        "zh", r[0] + "（" + r[1] + "）是" + e[0] + "星座，守护星为" + r[3] + "。",
                        "guardianplanet", r[3], "myth", r[7], "advantages", r[4], "disadvantages", r[5],
                        "character", e[1], "mind", e[2], "loveaffection", e[3], "career", e[4], "lucky", r[6], "Emotion", e[5]);
            }
        }
        throw new IllegalArgumentException("unknown constellation " + asked);
    }

    /** A surname it knows gets its origin and place in the Hundred Family Surnames; any other gets empty fields. */
    private static Map<String, Object> fname(String surname) {
        String[] r = row(SURNAMES, surname);
        int rank = BAIJIAXING.indexOf(surname);
        boolean known = r != null && rank >= 0;
        return obj("FName", known ? surname : "", "FName_explain", known ? r[3] : "",
                "Paragraph", known ? "《百家姓》：" + couplet(rank) : "", "Paragraph_ID", known ? "第" + (rank + 1) + "位" : "");
    }

    /** The tiers with their prices in yuan (the app reads 大吉名 and 小吉名). */
    private static List<Map<String, Object>> nameTypes() {
        return Arrays.asList(obj("Type", "大吉名", "Props", "9.9"), obj("Type", "小吉名", "Props", "6.6"),
                obj("Type", "一般名", "Props", "0"), obj("Type", "推荐名", "Props", "0"));
    }

    /** Given names for that sex and length, ranked by score after the surname; each tier takes its own slice, best first. */
    private static Map<String, Object> names(String surname, String tier, String length, String sex, String due) {
        List<String> chars = new ArrayList<>();
        for (String g : GIVEN) {
            if ((g.charAt(2) == 'N' || g.charAt(2) == ("女".equals(sex) ? 'F' : 'M')) && surname.indexOf(g.charAt(0)) < 0) {
                chars.add(g.substring(0, 1));
            }
        }
        boolean single = "1".equals(length);
        List<String> candidates = new ArrayList<>(single ? chars : Collections.emptyList());
        for (int i = 0; !single && i < chars.size() * chars.size(); i++) {
            if (i / chars.size() != i % chars.size()) {
                candidates.add(chars.get(i / chars.size()) + chars.get(i % chars.size()));
            }
        }
        long seed = (surname + "|" + sex + "|" + (single ? 1 : 2) + "|" + due).hashCode();
        Collections.shuffle(candidates, new Random(seed));
        Map<String, Integer> scores = new HashMap<>();
        for (String c : candidates) {
            scores.put(c, score(surname.substring(surname.length() - 1) + c));
        }
        candidates.sort(Comparator.comparing(scores::get, Comparator.reverseOrder()));
        int level = tier.matches("天降吉名|大吉名") ? 0 : tier.matches("好名|小吉名") ? 1 : tier.equals("推荐名") ? 2 : 3;
        int per = single ? 6 : 10;
        int from = Math.max(0, Math.min(level * per, candidates.size() - per));
        boolean last = level == 3;
        List<String> window = new ArrayList<>(candidates.subList(from, last ? candidates.size() : Math.min(from + per, candidates.size())));
        if (last) {
            Collections.shuffle(window, new Random(seed * 31 + 1));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String n : window.subList(0, Math.min(per, window.size()))) {
            list.add(obj("Name", n));
        }
        return obj("DueIndex", due, "State", list.isEmpty() ? "0" : "1", "GName", list);
    }

    private static String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ORDER_SEQ.incrementAndGet());
    }

    /** A WeChat prepay order for the posted price in fen (a non-number answers 400). */
    private static Map<String, Object> wechatOrder(Map<String, String> p) {
        long fee = Long.parseLong(param(p, "price"));
        return obj("timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "xml", "<xml><appid>wx_standin_appid</appid><mch_id>standin_mch</mch_id><prepay_id>wx" + orderNo()
                        + "</prepay_id><trade_type>APP</trade_type><total_fee>" + fee + "</total_fee></xml>");
    }

    /** An unsigned Alipay app order string for the posted price in yuan (a non-number answers 400). */
    private static String alipayOrder(Map<String, String> p) {
        String price = param(p, "price");
        Double.parseDouble(price);
        String biz = GSON.toJson(obj("out_trade_no", orderNo(), "total_amount", price,
                "subject", p.getOrDefault("subject", p.getOrDefault("Props_Type", "")), "body", p.getOrDefault("body", ""),
                "product_code", "QUICK_MSECURITY_PAY"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return "app_id=standin_app&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(now, StandardCharsets.UTF_8) + "&version=1.0";
    }
}
