package com.galnovo.tygsmart.util;

/** The older screens' EventBus events. */
public class AppEvents {

    /** A failure to show as a toast; also thrown inside a Task chain to end it with this message. */
    public static class ErrorEvent extends RuntimeException {
        public ErrorEvent(String message) {
            super(message);
        }
    }

    /** Circles (or the profile shown in them) changed: circle lists reload. */
    public static class CircleJoinedEvent {
        public static final CircleJoinedEvent EVENT = new CircleJoinedEvent();
        public static final CircleJoinedEvent event = EVENT;
    }

    /** A friend's profile (nickname/avatar) or friendship changed. */
    public static class AccountEvent {
        public String account;
        public String jid;
    }

    /** A post/subject/article changed: type 1 collect, 2/3 like, 4 deleted, 5 sync, 6 follow, 7/8 comments. */
    public static class BlogUpdateEvent {
        public int type;
        public String id;
        public String state;
        public String info;
        public int followOrNot;
    }

    /** Builds the follow-changed BlogUpdateEvent (type 6) of an author. */
    public static class FollowEventFactory {
        public static BlogUpdateEvent createFollow(String authorId) {
            return create(authorId, 1);
        }

        public static BlogUpdateEvent createUnfollow(String authorId) {
            return create(authorId, 0);
        }

        private static BlogUpdateEvent create(String authorId, int followOrNot) {
            BlogUpdateEvent event = new BlogUpdateEvent();
            event.type = 6;
            event.id = authorId;
            event.followOrNot = followOrNot;
            return event;
        }
    }

    /** Keys posted as events themselves. */
    public enum EventKeys { REFRESH, CIRCLE_CHANGED }

    public static class LoginStateChangedEvent {
    }

    public static class MessageRefreshEvent {
    }

    public static class FriendApplyEvent {
        public String account;
    }

    public static class PropertyMessagesEvent {
    }

    public static class ShowBlogTabEvent {
    }

    public static class ListRefreshEvent {
        public static final ListRefreshEvent INSTANCE = new ListRefreshEvent();
    }

    public static class MBlogPublishEvent {
        public static final MBlogPublishEvent INSTANCE = new MBlogPublishEvent();
    }

    public static class CircleRefreshEvent {
        public static final CircleRefreshEvent INSTANCE = new CircleRefreshEvent();
    }

    public static class ScanEvent {
    }

    /** Asks the home screen to show a tab. */
    public static class HomePageEvent {
        public final String tab;

        public HomePageEvent(String tab) {
            this.tab = tab;
        }
    }

    public static class SyncEvent {
    }

    public static class UrlEvent {
        public final String url;

        public UrlEvent(String url) {
            this.url = url;
        }
    }

    public static class BindSuccessEvent {
    }

    public static class FaceRefreshEvent {
    }

    public static class ChatUnreadEvent {
    }

    public static class ContactChangedEvent {
    }

    /** A request of the no-disturb screen failed: its type and message. */
    public static class AdvertiseUpdateEvent {
        private final int type;
        private final String message;

        public AdvertiseUpdateEvent(int type, String message) {
            this.type = type;
            this.message = message;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The height an ad view took. */
    public static class TtadHeightEvent {
        public final float height;

        public TtadHeightEvent(float height) {
            this.height = height;
        }
    }

    /** A downloaded apk waits to be installed. */
    public static class ApkInstallEvent {
        private final String apkPath;

        public ApkInstallEvent(String apkPath) {
            this.apkPath = apkPath;
        }

        public String getApkPath() {
            return apkPath;
        }
    }
}
