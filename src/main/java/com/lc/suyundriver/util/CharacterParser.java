/*
 * Turns text into lowercase letters for sorting, using one lazily built instance that holds a map
 * from surname characters to whole syllables. getSelling looks each character up in that map first
 * and falls back to initial, which finds a letter from the character's GB2312 position. Characters
 * it cannot place come back unchanged.
 */
package com.lc.suyundriver.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音，够联系人排序用：常见姓氏给出整个音节（含多音字姓氏），
 * 其余一级汉字按 GB2312 区位（按拼音排序）给出首字母，非汉字原样保留。
 */
public class CharacterParser {

    private static final String SURNAMES = "王wang李li张zhang刘liu陈chen杨yang黄huang赵zhao吴wu周zhou徐xu孙sun马ma朱zhu"
            + "胡hu郭guo何he高gao林lin罗luo郑zheng梁liang谢xie宋song唐tang许xu韩han冯feng邓deng曹cao彭peng"
            + "曾zeng肖xiao田tian董dong袁yuan潘pan于yu蒋jiang蔡cai余yu杜du叶ye程cheng苏su魏wei吕lv丁ding任ren"
            + "沈shen姚yao卢lu姜jiang崔cui钟zhong谭tan陆lu汪wang范fan金jin石shi廖liao贾jia夏xia韦wei付fu方fang"
            + "白bai邹zou孟meng熊xiong秦qin邱qiu江jiang尹yin薛xue闫yan段duan雷lei侯hou龙long史shi陶tao黎li贺he"
            + "顾gu毛mao郝hao龚gong邵shao万wan钱qian严yan覃qin武wu戴dai莫mo孔kong向xiang汤tang单shan解xie"
            + "仇qiu区ou查zha朴piao盖ge乐yue";
    /** GB2312 一级汉字各首字母的起始区位码，最后一个是结束位置 */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    private static CharacterParser instance;
    private final Map<Character, String> table = new HashMap<>();

    /**
     * SURNAMES is read as one non-ASCII character followed by its ASCII syllable, so "王wang李li"
     * puts 王→wang and 李→li. A character listed twice keeps its later syllable.
     */
    private CharacterParser() {
        int i = 0;
        while (i < SURNAMES.length()) {
            char c = SURNAMES.charAt(i++);
            int start = i;
            while (i < SURNAMES.length() && SURNAMES.charAt(i) < 128) {
                i++;
            }
            table.put(c, SURNAMES.substring(start, i));
        }
    }

    /**
     * synchronized so two threads cannot each build the table; after construction the map is only
     * read.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 取一段文字的拼音（小写），例如 "张三" → "zhangs"
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // Null input gives an empty string instead of throwing.
        if (chs == null) {
            return "";
        }
        for (char c : chs.toCharArray()) {
            String py = table.get(c);
            sb.append(py != null ? py : initial(c));
        }
        return sb.toString();
    }

    private String initial(char c) {
        // ASCII characters, letters and digits alike, pass through unchanged and keep their case.
        if (c < 128) {
            return String.valueOf(c);
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                // Each GB2312 byte is 160 above its zone or position number, and pos joins them as
                // zone*100+position, e.g. bytes 0xB0 0xA1 give (176-160)*100+(161-160)=1601.
                int pos = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                // Letter i covers pos from SEC_POS[i] up to but not including SEC_POS[i+1];
                // SEC_POS has one more entry than LETTERS, so i+1 stays in range. LETTERS has no
                // i, u or v, so nothing maps to them.
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (pos >= SEC_POS[i] && pos < SEC_POS[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        // Reached when pos lies outside every range, the encoding is not two bytes, or the charset
        // is unsupported; the character is then kept as is.
        return String.valueOf(c);
    }
}
