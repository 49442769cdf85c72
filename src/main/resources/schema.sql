-- Tables that Build > Commit writes into (see utils/PostgresSQLDriver). Load with psql.
CREATE TABLE IF NOT EXISTS odt_config (
    revision integer,
    odt_version text,
    odt_version_suffix text,
    commit_time timestamp
);

CREATE TABLE IF NOT EXISTS gui_config_index (
    revision integer,
    gui_id integer,
    gui_name text,
    width integer,
    height integer,
    component_count integer,
    access_level integer
);

CREATE TABLE IF NOT EXISTS gui_config (
    revision integer,
    gui_id integer,
    component_id integer,
    attribute integer,
    int_data integer,
    char_data text
);

CREATE TABLE IF NOT EXISTS worksheet_cellmap_index (
    revision integer,
    sheet_id integer,
    priority integer
);

CREATE TABLE IF NOT EXISTS worksheet_cellmap (
    revision integer,
    sheet_id integer,
    cell_id integer,
    bin_data text,
    char_data text
);

CREATE TABLE IF NOT EXISTS worksheet_user_plans_index (
    revision integer,
    plan_id integer,
    user_plan_id integer,
    device_scn text,
    cycle_time integer
);

CREATE TABLE IF NOT EXISTS worksheet_user_plans (
    revision integer,
    plan_id integer,
    start_time integer,
    plan_point integer
);
