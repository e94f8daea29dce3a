public class MAMNotification {
}
