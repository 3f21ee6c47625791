package unnamed;

/** The case number of each packet type in the packet parser's switch. */
public final class PacketTypeSwitchMap {
    public static final int[] caseNumbers = new int[PacketType.values().length];

    static {
        PacketType[] order = {PacketType.Registration, PacketType.UnRegistration, PacketType.Subscription,
                PacketType.UnSubscription, PacketType.SendMessage, PacketType.AckMessage, PacketType.SetConfig,
                PacketType.ReportFeedback, PacketType.Notification, PacketType.Command};
        for (int i = 0; i < order.length; i++) {
            caseNumbers[order[i].ordinal()] = i + 1;
        }
    }
}
