-- Schema of the "ngedb" database (NgDbHelper.onCreate). One statement a line.
CREATE TABLE IF NOT EXISTS nge_results (key INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT NOT NULL, result_vector TEXT, result_score INTEGER, timestamp TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS pa_permission_history (identifier TEXT, app_name TEXT, granted_permission TEXT, requested_permission TEXT, installed INTEGER, oldVersion INTEGER, timestamp INTEGER);
