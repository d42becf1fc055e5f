-- The connector's database on MariaDB.
CREATE DATABASE IF NOT EXISTS tap DEFAULT CHARACTER SET utf8mb4;
USE tap;

CREATE TABLE IF NOT EXISTS T_TEST_PROJECT (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	project_name VARCHAR(255) NOT NULL UNIQUE,
	svn_path VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS T_TEST_LOG_MASTER (
	run_id BIGINT AUTO_INCREMENT PRIMARY KEY,
	user_id BIGINT,
	user_code VARCHAR(64),
	description VARCHAR(1024),
	start_time DATETIME(3),
	project_name VARCHAR(255),
	data_config VARCHAR(255),
	number_of_tc INT,
	single_queue BOOLEAN,
	priority INT,
	browser_compat_type VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS T_TEST_LOG_DETAIL (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	run_id BIGINT NOT NULL,
	jmsx_group_seq_id VARCHAR(255),
	tc_name VARCHAR(255),
	tc_path VARCHAR(1024),
	project_name VARCHAR(255),
	browser_name VARCHAR(64),
	log_locate_server VARCHAR(1024),
	log_url VARCHAR(2048),
	status INT,
	result VARCHAR(16),
	start_time DATETIME(3),
	end_time DATETIME(3),
	delta BIGINT,
	run_host_name VARCHAR(255),
	run_host_ip VARCHAR(64),
	INDEX (run_id)
);
