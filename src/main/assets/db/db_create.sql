-- Schema of the "smsec" database (DatabaseHelper.onCreate). One statement a line.
CREATE TABLE IF NOT EXISTS preferences (key INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, intvalue INTEGER, floatvalue REAL, stringvalue TEXT, boolvalue INTEGER, hash BLOB);
CREATE TABLE IF NOT EXISTS log (key INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL DEFAULT 0, description TEXT, timestamp TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, hash BLOB);
CREATE VIEW IF NOT EXISTS system_log AS SELECT * FROM log WHERE type NOT IN (90, 91, 92);
CREATE VIEW IF NOT EXISTS quarantine_log AS SELECT * FROM log WHERE type IN (90, 91, 92);
CREATE TABLE IF NOT EXISTS quarantine (key INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT NOT NULL, fingerprint TEXT, threat_name TEXT, threatId TEXT, threatType INTEGER, timestamp TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, hash BLOB);
CREATE VIEW IF NOT EXISTS quarantine_view AS SELECT key AS _id, identifier, fingerprint, threat_name, threatId, threatType, timestamp FROM quarantine WHERE identifier NOT IN (SELECT packagename FROM quarantine_allowlist);
CREATE TABLE IF NOT EXISTS quarantine_allowlist (packagename TEXT NOT NULL, originator INTEGER NOT NULL DEFAULT 0, UNIQUE (packagename, originator));
CREATE VIEW IF NOT EXISTS allow_list_view AS SELECT a.rowid AS _id, a.packagename, a.originator, q.threatType FROM quarantine_allowlist a LEFT JOIN quarantine q ON q.identifier = a.packagename;
CREATE TABLE IF NOT EXISTS url_ignore_sxl4 (key INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, cat INTEGER, risk INTEGER, hash BLOB);
CREATE TABLE IF NOT EXISTS alert_items (key INTEGER PRIMARY KEY AUTOINCREMENT, alert_id INTEGER NOT NULL UNIQUE, alert_count INTEGER NOT NULL DEFAULT 0, alert_info TEXT, alert_ignore INTEGER NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS rescan_list (packagename TEXT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS pa_permission_history (identifier TEXT, app_name TEXT, granted_permission TEXT, requested_permission TEXT, installed INTEGER, oldVersion INTEGER, timestamp INTEGER);
-- allow list of older versions, moved into quarantine_allowlist and dropped by the upgrade to version 22
CREATE TABLE IF NOT EXISTS scan_apk_ignore (fp_pkgname TEXT, fp_flags INTEGER);
CREATE TABLE IF NOT EXISTS quarantine_allow_fingerprints (fp_hash TEXT, fp_pkgname TEXT);
