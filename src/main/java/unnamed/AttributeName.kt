package unnamed

/** SVG attribute names; a name with '-' maps to the constant with '_', an unknown one to UNSUPPORTED. */
@Suppress("EnumEntryName")
enum class AttributeName {
    `class`, clip, clip_path, clipPathUnits, clip_rule, color, cx, cy, d, direction, display, dx, dy,
    fill, fill_opacity, fill_rule, font, font_family, font_size, font_style, font_weight, fx, fy,
    gradientTransform, gradientUnits, height, href, id, marker, marker_end, marker_mid, marker_start,
    mask, offset, opacity, overflow, points, preserveAspectRatio, r, rx, ry, stop_color, stop_opacity,
    stroke, stroke_dasharray, stroke_dashoffset, stroke_linecap, stroke_linejoin, stroke_miterlimit,
    stroke_opacity, stroke_width, style, transform, viewBox, visibility, width, x, x1, x2, y, y1, y2,
    UNSUPPORTED;

    companion object {
        @JvmStatic
        fun fromLocalName(name: String): AttributeName =
            entries.firstOrNull { it.name == name.replace('-', '_') } ?: UNSUPPORTED
    }
}
