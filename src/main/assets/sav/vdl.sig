# Virus data of the SAVI stand-in (stubs/savi): "version <v>", then one signature a line,
# short name;type;category;hex bytes. The one signature is the standard EICAR anti-malware test string.
version 1.0.0
EICAR-AV-Test;Virus;;58354f2150254041505b345c505a58353428505e2937434329377d2445494341522d5354414e444152442d414e544956495255532d544553542d46494c452124482b482a
