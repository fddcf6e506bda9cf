// Stand-in for MobTech SMSSDK (cn.smssdk.EventHandler), which no registry serves: what SMSSDK tells
// of each finished request, with SMSSDK's EVENT_* and RESULT_* constants.
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
