#!/bin/bash
# Makes the server stand-in's placeholder video clips (stubs/server/video/<name>.mp4), one for each
# video that Spmodel names: a second of one solid colour, the colour of the tutorial's cover number.
# Needs Debian's ffmpeg (apt-get install ffmpeg). Run from the project's root.
set -e
out=stubs/server/video
mkdir -p "$out"
colours=(x 0x1E88E5 0x43A047 0xFB8C00 0x8E24AA)
sed -n 's/.*new Spmodel("[^"]*", "\([a-z_]*\)", \([0-9]\)).*/\1 \2/p' \
  src/main/java/com/bg/table/excel/entity/Spmodel.java | while read -r name cover; do
  ffmpeg -nostdin -v error -y -f lavfi -i "color=c=${colours[$cover]}:s=160x90:r=10:d=1" \
    -c:v libx264 -profile:v baseline -pix_fmt yuv420p -threads 1 \
    -map_metadata -1 -fflags +bitexact -flags:v +bitexact -movflags +faststart "$out/$name.mp4"
done
