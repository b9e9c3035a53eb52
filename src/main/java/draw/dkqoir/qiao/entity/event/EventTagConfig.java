/*
 * Holds int event tag constants, each implicitly public static final.
 */
package draw.dkqoir.qiao.entity.event;

public interface EventTagConfig {
    int TAG_REFRESH_USER_STATUS = 10000; //tag 刷新用户订阅状态
}
