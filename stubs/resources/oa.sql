-- Stand-in data for the common library and the workflow engine: schema and a small seed.
CREATE TABLE org_person(id VARCHAR(32) PRIMARY KEY, name VARCHAR(64), org_id VARCHAR(32));
CREATE TABLE dm_dict(type VARCHAR(64), code VARCHAR(64), name VARCHAR(64));
CREATE TABLE bpm_admin(person_id VARCHAR(32));
CREATE TABLE bpm_activitydef(id VARCHAR(32) PRIMARY KEY, name VARCHAR(64));
-- kind APP: app attributes; kind RIGHT: right attributes, candidates listed by person id
CREATE TABLE bpm_activitydef_attr(activitydef_id VARCHAR(32), kind VARCHAR(8), name VARCHAR(64), attr_value VARCHAR(256));
CREATE TABLE bpm_routedef(id VARCHAR(32) PRIMARY KEY, from_activitydef_id VARCHAR(32), to_activitydef_id VARCHAR(32), route_condition VARCHAR(256));
CREATE TABLE bpm_processinst(id VARCHAR(32) PRIMARY KEY, name VARCHAR(128), state VARCHAR(16), starter_id VARCHAR(32), start_time TIMESTAMP);
-- performers, readers: person ids separated by commas
CREATE TABLE bpm_activityinst(id VARCHAR(32) PRIMARY KEY, processinst_id VARCHAR(32), activitydef_id VARCHAR(32), state VARCHAR(16), performers VARCHAR(256), readers VARCHAR(256), seq INT);
CREATE TABLE bpm_history(id VARCHAR(32) PRIMARY KEY, activityinst_id VARCHAR(32), activitydef_id VARCHAR(32), performer_id VARCHAR(32), time TIMESTAMP);

INSERT INTO org_person VALUES ('zhangsan', '张三', 'office'), ('lisi', '李四', 'office'), ('admin', '管理员', 'office'),
  ('wangwu', '王五', 'finance'), ('zhaoliu', '赵六', 'finance');
INSERT INTO dm_dict VALUES ('ProcessInst_STATE', 'running', '运行中'), ('ProcessInst_STATE', 'completed', '已完成');
INSERT INTO bpm_admin VALUES ('admin');

INSERT INTO bpm_activitydef VALUES ('draft', '拟稿'), ('check', '审核'), ('sign', '签发');
INSERT INTO bpm_activitydef_attr VALUES
  ('draft', 'RIGHT', 'PERFORMERSELECTEDID', 'zhangsan,lisi'), ('draft', 'RIGHT', 'READERSELECTEDID', 'wangwu'),
  ('check', 'RIGHT', 'PERFORMERSELECTEDID', 'lisi,wangwu'), ('check', 'RIGHT', 'READERSELECTEDID', 'zhaoliu'),
  ('sign', 'RIGHT', 'PERFORMERSELECTEDID', 'wangwu'), ('sign', 'RIGHT', 'PERFORMTYPE', 'NEEDNOTSELECT'),
  ('draft', 'APP', 'ATTACHMENT.DELETE.PERFORMER', 'true'), ('draft', 'APP', 'ATTACHMENT.NEW.PERFORMER', 'true'),
  ('draft', 'APP', 'ATTACHMENT.VIEW.PERFORMER', 'true'),
  ('check', 'APP', 'ATTACHMENT.DELETE.PERFORMER', 'false'), ('check', 'APP', 'ATTACHMENT.NEW.PERFORMER', 'true'),
  ('check', 'APP', 'ATTACHMENT.VIEW.PERFORMER', 'true'),
  ('sign', 'APP', 'ATTACHMENT.DELETE.PERFORMER', 'false'), ('sign', 'APP', 'ATTACHMENT.NEW.PERFORMER', 'false'),
  ('sign', 'APP', 'ATTACHMENT.VIEW.PERFORMER', 'true');
INSERT INTO bpm_routedef VALUES ('draft2check', 'draft', 'check', NULL),
  ('check2sign', 'check', 'sign', '1 + 1 == 2'), ('check2draft', 'check', 'draft', '1 > 2'), ('check2last', 'check', 'LAST', NULL),
  ('sign2last', 'sign', 'LAST', NULL);

-- pi1: drafted by zhangsan, now waiting at check for lisi or wangwu, read by zhaoliu
INSERT INTO bpm_processinst VALUES ('pi1', '关于年终总结的发文', 'running', 'zhangsan', TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO bpm_activityinst VALUES ('ai1', 'pi1', 'check', 'notStarted', 'lisi,wangwu', 'zhaoliu', 1);
INSERT INTO bpm_history VALUES ('h1', 'ai1', 'draft', 'zhangsan', TIMESTAMP '2026-12-01 09:30:00');
