"""Writes the placeholder art of the image-only buttons: one solid rounded square each, in its own
colour, with the button's word on it, as PNGs in src/main/res/drawable-xxhdpi (24dp at 3 px a dp).
Run once by hand, with Pillow and Debian's DejaVu fonts: python3 build/placeholders.py"""
import os
from PIL import Image, ImageDraw, ImageFont

FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"
SIZE = 72
# drawable -> (colour, word in lines): the map buttons' words are their contentDescription strings.
ART = {
    "ic_vip": ("#FFB300", "VIP"),
    "ic_layers": ("#7B1FA2", "Favou-\nrites"),
    "ic_map_type": ("#00796B", "Map\ntype"),
    "ic_mode_1": ("#43A047", "Mode\n1"),
    "ic_mode_2": ("#FB8C00", "Mode\n2"),
    "ic_mode_3": ("#E53935", "Mode\n3"),
    "ic_cancel": ("#D32F2F", "Clear"),
    "ic_my_location": ("#1976D2", "Search"),
    "ic_map": ("#388E3C", "Info"),
}

out = os.path.join(os.path.dirname(__file__), "..", "src", "main", "res", "drawable-xxhdpi")
os.makedirs(out, exist_ok=True)
for name, (colour, word) in ART.items():
    image = Image.new("RGBA", (SIZE, SIZE), (0, 0, 0, 0))
    draw = ImageDraw.Draw(image)
    draw.rounded_rectangle((0, 0, SIZE - 1, SIZE - 1), radius=12, fill=colour)
    r, g, b = (int(colour[i:i + 2], 16) for i in (1, 3, 5))
    text = "black" if 0.299 * r + 0.587 * g + 0.114 * b > 150 else "white"
    lines = word.split("\n")
    size = 28
    while True:
        font = ImageFont.truetype(FONT, size)
        if all(draw.textlength(line, font=font) <= SIZE - 6 for line in lines):
            break
        size -= 1
    draw.multiline_text((SIZE / 2, SIZE / 2), "\n".join(lines), fill=text, font=font, anchor="mm", align="center")
    image.save(os.path.join(out, name + ".png"), optimize=True)
