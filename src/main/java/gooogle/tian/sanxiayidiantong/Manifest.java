/*
 * Declares one custom permission name string, named for JPush messages.
 */
package gooogle.tian.sanxiayidiantong;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="gooogle.tian.sanxiayidiantong.permission.JPUSH_MESSAGE";
    }
}
