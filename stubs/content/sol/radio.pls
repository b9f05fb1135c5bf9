[playlist]
File1=http://127.0.0.1:8765/sol/audio/stream.ogg
Title1=Sun radio
Length1=-1
NumberOfEntries=1
Version=2
