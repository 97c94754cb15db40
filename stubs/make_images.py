#!/usr/bin/env python3
# Makes the placeholder images of the replacement for the app's REST and image server (for tests
# and local runs): one solid shape each, in distinct colours. Run once from any folder; it writes
# images/{100,200,600}/ beside this script. PNGs are written here (zlib + struct); the project
# photos are asked for as .jpg, so those are converted with ImageMagick's `convert`.
import os
import struct
import subprocess
import zlib

SIZE = 32
HERE = os.path.dirname(os.path.abspath(__file__))

# Project photos (600/<imageId>.jpg): a filled square on white.
PROJECTS = {
    "project-forest": (46, 139, 87),
    "project-water": (30, 110, 200),
    "project-school": (230, 160, 20),
    "project-reef": (220, 80, 120),
}
# Promoter and sponsor logos (100/ and 200/<logoimgId>.png): a filled circle on transparent.
LOGOS = {
    "logo-greenroots": (60, 170, 60),
    "logo-bluewave": (40, 90, 220),
    "logo-brightminds": (250, 190, 0),
    "logo-sunpeak": (240, 100, 30),
    "logo-oldtrail": (130, 130, 130),
    "logo-northline": (120, 50, 170),
    "logo-kite": (200, 30, 40),
}


def png(path, pixel):
    rows = b"".join(b"\x00" + b"".join(pixel(x, y) for x in range(SIZE)) for y in range(SIZE))

    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))

    with open(path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n")
        out.write(chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 6, 0, 0, 0)))
        out.write(chunk(b"IDAT", zlib.compress(rows, 9)))
        out.write(chunk(b"IEND", b""))


def square(colour):
    def pixel(x, y):
        inside = 6 <= x < SIZE - 6 and 6 <= y < SIZE - 6
        return bytes(colour if inside else (255, 255, 255)) + b"\xff"
    return pixel


def circle(colour):
    def pixel(x, y):
        c = (SIZE - 1) / 2
        inside = (x - c) ** 2 + (y - c) ** 2 <= (SIZE / 2 - 1) ** 2
        return bytes(colour) + b"\xff" if inside else b"\x00\x00\x00\x00"
    return pixel


def main():
    for size in ("100", "200", "600"):
        os.makedirs(os.path.join(HERE, "images", size), exist_ok=True)
    for name, colour in PROJECTS.items():
        tmp = os.path.join(HERE, "images", "600", name + ".tmp.png")
        png(tmp, square(colour))
        subprocess.run(["convert", tmp, "-strip", "-quality", "90",
                        os.path.join(HERE, "images", "600", name + ".jpg")], check=True)
        os.remove(tmp)
    for name, colour in LOGOS.items():
        for size in ("100", "200"):
            png(os.path.join(HERE, "images", size, name + ".png"), circle(colour))


if __name__ == "__main__":
    main()
