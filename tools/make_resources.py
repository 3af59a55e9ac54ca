#!/usr/bin/env python3
"""Writes the placeholder resources into src/main/resources: blank art of the sizes the code
reads, the string table with no words, and the level file. Run from the project folder; needs
ImageMagick's convert for the JPEG backgrounds."""
import os, struct, subprocess, zlib

OUT = 'src/main/resources'
SPRITES = 587
LEVELS = 80
STRINGS = 600


def png(path, w, h, rgba):
    raw = b''.join(b'\0' + bytes(rgba) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
    open(os.path.join(OUT, path), 'wb').write(data)


def shade(i):
    # a plain colour per id, so that placeholders can be told apart on screen
    return [(i * 67) % 200 + 40, (i * 131) % 200 + 40, (i * 29) % 200 + 40, 255]


# sprite sizes the code reads (width, height); all others 16x16
SIZES = {428: (11, 160), 309: (64, 16), 67: (112, 16), 40: (80, 16), 167: (96, 16), 246: (96, 16),
         91: (32, 32), 504: (32, 32), 431: (32, 32), 84: (16, 80), 83: (16, 80)}
for i in range(389, 394):
    SIZES[i] = (64, 16)
for i in range(SPRITES):
    w, h = SIZES.get(i, (16, 16))
    png('s%d.png' % i, w, h, shade(i))

# loading screen: header, title, bar caps, bar, fill, scene, stripes, runner, fill frames
LOAD = [(120, 30), (120, 20), (15, 12), (15, 12), (8, 12), (8, 12), (240, 40), (80, 40), (16, 16),
        (8, 12), (8, 12), (8, 12), (8, 12)]
for i, (w, h) in enumerate(LOAD):
    png('l.png' if i == 0 else 'l%d.png' % i, w, h, [60, 60, 60, 255] if i == 4 else shade(600 + i))

# string table: languages, strings per language, then the strings (no words)
with open(os.path.join(OUT, 't'), 'wb') as f:
    f.write(struct.pack('>BH', 1, STRINGS))
    # string 0 holds one character, the font id of the score texts (LevelLogic.drawScoreText): 0
    f.write(struct.pack('>H', 2) + b'\xc0\x80')
    for _ in range(1, STRINGS):
        f.write(struct.pack('>H', 0))

# backgrounds, one per level
subprocess.run(['convert', '-size', '240x298', 'xc:#1c2a3a', os.path.join(OUT, 'b0.jpg')], check=True)
blank = open(os.path.join(OUT, 'b0.jpg'), 'rb').read()
for n in range(1, LEVELS):
    open(os.path.join(OUT, 'b%d.jpg' % n), 'wb').write(blank)

# the level file: one layout that every level uses (levelOffsets all 0). Section 0 is the area
# holding the track; sections 1-8 are groups, section 4 the object placements (bank 4).
TRACK = [(-20, 30), (220, 30), (220, 100), (20, 100), (20, 170), (220, 170), (220, 240), (120, 240)]
def group(bank, children):
    d = struct.pack('>BiiiI', 2, 0, 0, len(children), bank)
    for x, y, kind in children:
        d += struct.pack('>Biiih', 5, x, y, kind, 0)
    return d
lv = struct.pack('>Bi', 0, 9)
lv += struct.pack('>Biii', 3, 0, 0, 1) + struct.pack('>BiiiB', 9, 0, 0, len(TRACK), 0)
for x, y in TRACK:
    lv += struct.pack('>iii', x, y, 0)
for section in range(1, 9):
    # bank 4: kind 1 the launcher (at x+28, y+28), kind 5 the hole at the track's end (x+22, y+22),
    # kind 2 the special actor, walking between the points of kinds 3 and 4
    lv += group(4, [(120 - 28, 135 - 28, 1), (120 - 22, 240 - 22, 5), (40, 215, 2), (40, 215, 3),
                    (90, 215, 4)]) if section == 4 else group(section, [])
open(os.path.join(OUT, 'lv'), 'wb').write(lv)
