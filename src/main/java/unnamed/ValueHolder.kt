package unnamed

/** One entry of a ValueHolder's list. */
class ValueNode(@JvmField val kind: Int) {
    @JvmField var next: ValueNode? = null
    @JvmField var value: Any? = null
}

/**
 * Holds a value, and builds "name{value, value}" texts: the nodes after the head, in order, with
 * [last] the node to append after. [capacity] sizes the text.
 */
class ValueHolder(private val name: String, private val capacity: Int) {
    @JvmField var value: Any? = null
    private val head = ValueNode(0)
    @JvmField var last: ValueNode = head

    override fun toString(): String {
        val out = StringBuilder(name.length + capacity * 4).append(name).append('{')
        var node = head.next
        var separator = ""
        while (node != null) {
            out.append(separator).append(node.value)
            separator = ", "
            node = node.next
        }
        return out.append('}').toString()
    }
}
